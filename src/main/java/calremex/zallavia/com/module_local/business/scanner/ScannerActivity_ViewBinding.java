/*
 * Connects ScannerActivity's layout views and click handlers. The constructor looks up five views
 * by id and casts each one to its field type. It also attaches debouncing click listeners for the
 * album, back, torch and manual-input controls. A lookup fails if a required view is missing from
 * the layout. unbind may run only once: it clears the target's fields and removes the listeners,
 * and a second call throws IllegalStateException.
 */
package calremex.zallavia.com.module_local.business.scanner;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XSimpleActivity_ViewBinding;

public class ScannerActivity_ViewBinding extends XSimpleActivity_ViewBinding {
  private ScannerActivity target;

  /**
   * The four view fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131493220;

  private View view2131493104;

  private View view2131493096;

  private View view2131493083;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainer'", FrameLayout.class);
    target.mLightTv = Utils.findRequiredViewAsType(source, R.id.tv_scan_light, "field 'mLightTv'", TextView.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    // tv_photo_album is both a field and a click target, so it is found once, cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_photo_album, "field 'mTvAlbum' and method 'checkPermission'");
    target.mTvAlbum = Utils.castView(view, R.id.tv_photo_album, "field 'mTvAlbum'", TextView.class);
    view2131493220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPermission();
      }
    });
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark_tag, "field 'mTvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_iv_back, "method 'clickBack'");
    view2131493104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_light, "method 'clickLight'");
    view2131493096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_center_input, "method 'enterInputAction'");
    view2131493083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterInputAction();
      }
    });
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mLightTv = null;
    target.mIvLight = null;
    target.mTvAlbum = null;
    target.mTvRemark = null;

    view2131493220.setOnClickListener(null);
    view2131493220 = null;
    view2131493104.setOnClickListener(null);
    view2131493104 = null;
    view2131493096.setOnClickListener(null);
    view2131493096 = null;
    view2131493083.setOnClickListener(null);
    view2131493083 = null;

    // The parent's bindings are released only after this class has cleared its own.
    super.unbind();
  }
}
