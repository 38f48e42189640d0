/*
 * Binds AlarmListActivity's views: the constructor finds the refresh layout, recycler view and
 * to-top button, assigns them to the activity's fields and routes debounced clicks on the button
 * to toTop. A lookup throws if the view is missing or has the wrong type. unbind reverses this,
 * nulling the fields and removing the click listener before the base binding unbinds.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class AlarmListActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private AlarmListActivity target;

  private View view2131493141;

  @UiThread
  public AlarmListActivity_ViewBinding(AlarmListActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_totop, "field 'toTopll' and method 'toTop'");
    target.toTopll = Utils.castView(view, R.id.ll_totop, "field 'toTopll'", RoundLinearLayout.class);
    // Kept so unbind can remove the click listener.
    view2131493141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.toTopll = null;

    view2131493141.setOnClickListener(null);
    view2131493141 = null;

    super.unbind();
  }
}
