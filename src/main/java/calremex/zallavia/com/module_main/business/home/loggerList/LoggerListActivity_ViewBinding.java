/*
 * Wires a LoggerListActivity to its layout. The constructor looks up the serial-number input,
 * refresh layout and recycler view and stores them in the activity's fields, then attaches click
 * handlers to the return and scan views that call goBack and toScan. unbind reverses this by
 * clearing the activity fields and click listeners before calling the parent binding. Calling
 * unbind a second time throws, because target is already null by then.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class LoggerListActivity_ViewBinding extends XMVPActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoggerListActivity target;

  private View view2131295493;

  private View view2131295499;

  @UiThread
  public LoggerListActivity_ViewBinding(LoggerListActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoggerListActivity_ViewBinding(final LoggerListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the quoted field or method if its id is
    // absent from source, so a layout missing any of these five ids cannot be bound.
    target.mLoggerSnET = Utils.findRequiredViewAsType(source, R.id.et_device_sn, "field 'mLoggerSnET'", XEditText.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_return, "method 'goBack'");
    // Kept so that unbind can detach the listener again.
    view2131295493 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run goBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_scan, "method 'toScan'");
    view2131295499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toScan();
      }
    });
  }

  @Override
  public void unbind() {
    LoggerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails the null check above.
    this.target = null;

    target.mLoggerSnET = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    view2131295493.setOnClickListener(null);
    view2131295493 = null;
    view2131295499.setOnClickListener(null);
    view2131295499 = null;

    // The parent unbind runs last, after this class has released its own references.
    super.unbind();
  }
}
