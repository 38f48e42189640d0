/*
 * Connects AlarmFragment's annotated fields and click methods to the views in an inflated layout.
 * The constructor looks up each required view, casts it, and assigns it into the fragment, then
 * attaches click listeners that call toTop, resetFilter and confirmFilter. The three clickable
 * views are kept in fields so unbind can remove their listeners later. unbind nulls every bound
 * fragment field, which is why the fragment checks drawerLayout and toTopll for null.
 */
package calremex.zallavia.com.module_main.business.alarm;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class AlarmFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private AlarmFragment target;

  /**
   * Each of these view fields exists only so unbind can detach the listener it set.
   */
  private View view2131493141;

  private View view2131493436;

  private View view2131493373;

  @UiThread
  public AlarmFragment_ViewBinding(final AlarmFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception if the layout lacks the id or the view has a different
    // type.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mFilterView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // ll_totop is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll_totop, "field 'toTopll' and method 'toTop'");
    target.toTopll = Utils.castView(view, R.id.ll_totop, "field 'toTopll'", RoundLinearLayout.class);
    view2131493141 = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetFilter'");
    view2131493436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmFilter'");
    view2131493373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmFilter();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmFragment target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFilterView = null;
    target.drawerLayout = null;
    target.toTopll = null;

    view2131493141.setOnClickListener(null);
    view2131493141 = null;
    view2131493436.setOnClickListener(null);
    view2131493436 = null;
    view2131493373.setOnClickListener(null);
    view2131493373 = null;

    // The superclass clears its own bindings only after this class's bindings are cleared.
    super.unbind();
  }
}
