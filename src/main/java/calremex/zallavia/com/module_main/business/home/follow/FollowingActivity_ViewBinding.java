/*
 * Connects FollowingActivity's annotated fields and click handlers to its layout. The constructor
 * finds each required view under source, assigns it to the activity field, and attaches debounced
 * click listeners that call the activity's handlers. All four status checkboxes route to
 * clickStatus, with the clicked view cast to CheckBox. Every clickable view is also kept in a
 * field here, so unbind can detach its listener. unbind clears the activity's view fields, removes
 * those listeners and then runs the parent's unbind; it works only once per binding.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class FollowingActivity_ViewBinding extends XMVPActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already released.
   */
  private FollowingActivity target;

  /**
   * This and the following view fields hold the clickable views only so that unbind can remove
   * their listeners.
   */
  private View view2131493520;

  private View view2131492936;

  private View view2131492937;

  private View view2131492938;

  private View view2131492939;

  private View view2131493072;

  private View view2131493436;

  private View view2131493373;

  @UiThread
  public FollowingActivity_ViewBinding(FollowingActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowingActivity_ViewBinding(final FollowingActivity target, View source) {
    // Parent bindings are set up before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toTopll = Utils.findRequiredViewAsType(source, R.id.ll_totop, "field 'toTopll'", RoundLinearLayout.class);
    target.deviceSnET = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'deviceSnET'", EditText.class);
    // This view backs both a field and a click handler, so it is found once, cast for the field,
    // and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_value_device_type, "field 'deviceTypeTV' and method 'clickDeviceType'");
    target.deviceTypeTV = Utils.castView(view, R.id.tv_value_device_type, "field 'deviceTypeTV'", TextView.class);
    view2131493520 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_0, "field 'statusBtn0' and method 'clickStatus'");
    target.statusBtn0 = Utils.castView(view, R.id.btn_status_0, "field 'statusBtn0'", CheckBox.class);
    view2131492936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CheckBox for clickStatus and fails with a message
        // naming the method if the type differs.
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_1, "field 'statusBtn1' and method 'clickStatus'");
    target.statusBtn1 = Utils.castView(view, R.id.btn_status_1, "field 'statusBtn1'", CheckBox.class);
    view2131492937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_2, "field 'statusBtn2' and method 'clickStatus'");
    target.statusBtn2 = Utils.castView(view, R.id.btn_status_2, "field 'statusBtn2'", CheckBox.class);
    view2131492938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_3, "field 'statusBtn3' and method 'clickStatus'");
    target.statusBtn3 = Utils.castView(view, R.id.btn_status_3, "field 'statusBtn3'", CheckBox.class);
    view2131492939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatus(Utils.castParam(p0, "doClick", 0, "clickStatus", 0, CheckBox.class));
      }
    });
    // Method-only binding: no activity field is assigned, and the view is kept just to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.im_scan, "method 'toScan'");
    view2131493072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toScan();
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
    FollowingActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so they no longer hold the view tree after unbinding.
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.drawerLayout = null;
    target.toTopll = null;
    target.deviceSnET = null;
    target.deviceTypeTV = null;
    target.statusBtn0 = null;
    target.statusBtn1 = null;
    target.statusBtn2 = null;
    target.statusBtn3 = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // activity.
    view2131493520.setOnClickListener(null);
    view2131493520 = null;
    view2131492936.setOnClickListener(null);
    view2131492936 = null;
    view2131492937.setOnClickListener(null);
    view2131492937 = null;
    view2131492938.setOnClickListener(null);
    view2131492938 = null;
    view2131492939.setOnClickListener(null);
    view2131492939 = null;
    view2131493072.setOnClickListener(null);
    view2131493072 = null;
    view2131493436.setOnClickListener(null);
    view2131493436 = null;
    view2131493373.setOnClickListener(null);
    view2131493373 = null;

    // Parent bindings are released last, after this class's own.
    super.unbind();
  }
}
