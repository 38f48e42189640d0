/*
 * Binds the activity's views and click handlers to the layout and later releases them. The
 * constructor looks up the search field, refresh layout and recycler view, then attaches debounced
 * listeners to the return and scan buttons. unbind clears those fields and listeners, then calls
 * the parent unbind.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class InverterListActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private InverterListActivity target;

  private View view2097;

  private View view2099;

  @UiThread
  public InverterListActivity_ViewBinding(InverterListActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InverterListActivity_ViewBinding(InverterListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or has another type, so layout
    // changes must keep these ids.
    target.mLoggerSnET = Utils.findRequiredViewAsType(source, R.id.et_device_sn, "field 'mLoggerSnET'", XEditText.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_return, "method 'goBack'");
    view2097 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so goBack runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_scan, "method 'toScan'");
    view2099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toScan();
      }
    });
  }

  @Override
  public void unbind() {
    InverterListActivity target = this.target;
    // A second unbind call fails here instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoggerSnET = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    view2097.setOnClickListener(null);
    view2097 = null;
    view2099.setOnClickListener(null);
    view2099 = null;

    super.unbind();
  }
}
