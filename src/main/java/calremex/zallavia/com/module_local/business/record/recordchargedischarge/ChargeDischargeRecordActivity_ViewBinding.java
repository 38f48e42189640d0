/*
 * Looks up the activity's time text, record list and range tabs in the given root view, and wires
 * the left and right arrow images to upDateAction and nextDateAction. The one-argument constructor
 * uses the activity window's decor view as the root. unbind undoes all of this, and calling it a
 * second time throws IllegalStateException.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class ChargeDischargeRecordActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ChargeDischargeRecordActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131493000;

  private View view2131493001;

  @UiThread
  public ChargeDischargeRecordActivity_ViewBinding(ChargeDischargeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeDischargeRecordActivity_ViewBinding(final ChargeDischargeRecordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabRange = Utils.findRequiredViewAsType(source, R.id.tl_range, "field 'mTabRange'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.im_left, "method 'upDateAction'");
    view2131493000 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so rapid taps on an arrow reach the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upDateAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_right, "method 'nextDateAction'");
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDateAction();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeDischargeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets later callbacks detect the unbound state, as showData does with
    // mRecyclerView.
    target.mTimeTv = null;
    target.mRecyclerView = null;
    target.mTabRange = null;

    view2131493000.setOnClickListener(null);
    view2131493000 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;

    // The base binding is released last, after this class's own references are cleared.
    super.unbind();
  }
}
