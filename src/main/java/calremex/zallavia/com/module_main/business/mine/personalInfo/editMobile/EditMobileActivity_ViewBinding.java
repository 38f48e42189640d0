/*
 * Connects EditMobileActivity's annotated fields and click handlers to layout views, and undoes
 * that in unbind. The constructor looks up each required view by id and stores it in the activity.
 * It also wraps loadCode and commit in debouncing click listeners. The two clickable views are
 * kept so unbind can detach their listeners.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class EditMobileActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private EditMobileActivity target;

  private View view2131493266;

  private View view2131493505;

  @UiThread
  public EditMobileActivity_ViewBinding(EditMobileActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMobileActivity_ViewBinding(final EditMobileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtCC = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mEtCC'", XEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", XEditText.class);
    View view;
    // rtv_load_code is looked up once and serves as both the mTvRequestVerCode field and the
    // loadCode click target.
    view = Utils.findRequiredView(source, R.id.rtv_load_code, "field 'mTvRequestVerCode' and method 'loadCode'");
    target.mTvRequestVerCode = Utils.castView(view, R.id.rtv_load_code, "field 'mTvRequestVerCode'", RoundTextView.class);
    view2131493266 = view;
    // Debouncing ignores a second tap delivered in quick succession, which avoids duplicate code
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadCode();
      }
    });
    target.mEtVerCode = Utils.findRequiredViewAsType(source, R.id.et_vercode, "field 'mEtVerCode'", XEditText.class);
    target.mRandomTv = Utils.findRequiredViewAsType(source, R.id.tv_random_lab, "field 'mRandomTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_value, "method 'commit'");
    view2131493505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    EditMobileActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCC = null;
    target.mEtPhone = null;
    target.mTvRequestVerCode = null;
    target.mEtVerCode = null;
    target.mRandomTv = null;

    // Detaching the listeners drops their references to the activity before the superclass unbinds
    // its own views.
    view2131493266.setOnClickListener(null);
    view2131493266 = null;
    view2131493505.setOnClickListener(null);
    view2131493505 = null;

    super.unbind();
  }
}
