/*
 * Binds PlantListActivity's layout views to its fields and its click handlers to toTop,
 * clickStatus, resetFilter and confirmFilter, then undoes all of it in unbind. The constructor
 * must run after the layout is set, because every lookup is required and fails if the id is
 * absent. The base binding is set up first and torn down last, around this class's own work.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class PlantListActivity_ViewBinding extends XMVPActivity_ViewBinding {
  /**
   * Kept so that unbind can clear the activity's fields and detect a second unbind.
   */
  private PlantListActivity target;

  /**
   * The clickable views are held here so that unbind can detach their listeners after the activity
   * fields are nulled.
   */
  private View viewToTop;

  private View viewStatus0;

  private View viewStatus1;

  private View viewStatus2;

  private View viewStatus3;

  private View viewReset;

  private View viewConfirm;

  @UiThread
  public PlantListActivity_ViewBinding(PlantListActivity target) {
    // Searches the whole window decor view, so the views can sit anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantListActivity_ViewBinding(final PlantListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text only names the field in that error.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // The back-to-top view is looked up once and used both as a field and as a click target.
    View view = Utils.findRequiredView(source, R.id.ll_totop, "field 'toTopll' and method 'toTop'");
    target.toTopll = Utils.castView(view, R.id.ll_totop, "field 'toTopll'", RoundLinearLayout.class);
    viewToTop = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap calls toTop
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    target.plantNameET = Utils.findRequiredViewAsType(source, R.id.et_plant_name, "field 'plantNameET'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_status_0, "field 'statusBtn0' and method 'clickStatus'");
    target.statusBtn0 = Utils.castView(view, R.id.btn_status_0, "field 'statusBtn0'", CheckBox.class);
    viewStatus0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to CheckBox before it is handed to clickStatus; the other three
        // boxes are wired the same way.
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_1, "field 'statusBtn1' and method 'clickStatus'");
    target.statusBtn1 = Utils.castView(view, R.id.btn_status_1, "field 'statusBtn1'", CheckBox.class);
    viewStatus1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_2, "field 'statusBtn2' and method 'clickStatus'");
    target.statusBtn2 = Utils.castView(view, R.id.btn_status_2, "field 'statusBtn2'", CheckBox.class);
    viewStatus2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_3, "field 'statusBtn3' and method 'clickStatus'");
    target.statusBtn3 = Utils.castView(view, R.id.btn_status_3, "field 'statusBtn3'", CheckBox.class);
    viewStatus3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    // Reset and confirm are only click targets and fill no activity field.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetFilter'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmFilter'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmFilter();
      }
    });
  }

  @Override
  public void unbind() {
    PlantListActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null after this, so code in the activity that runs later
    // must null-check them.
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.drawerLayout = null;
    target.toTopll = null;
    target.plantNameET = null;
    target.statusBtn0 = null;
    target.statusBtn1 = null;
    target.statusBtn2 = null;
    target.statusBtn3 = null;

    viewToTop.setOnClickListener(null);
    viewToTop = null;
    viewStatus0.setOnClickListener(null);
    viewStatus0 = null;
    viewStatus1.setOnClickListener(null);
    viewStatus1 = null;
    viewStatus2.setOnClickListener(null);
    viewStatus2 = null;
    viewStatus3.setOnClickListener(null);
    viewStatus3 = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    // The base binding is released only after this class's own bindings are cleared.
    super.unbind();
  }
}
