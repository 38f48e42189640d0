/*
 * Binds LoggerActivity's views with Butter Knife. The constructor finds the required views in the
 * source view, assigns them to the activity's fields and wires the four clickable rows to the
 * activity's click methods. The row views are kept so that unbind can remove their listeners.
 * unbind clears the activity's fields and listeners and then the base bindings; a second call
 * throws IllegalStateException because target is already null.
 */
package calremex.zallavia.com.module_local.business.logger;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class LoggerActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LoggerActivity target;

  private View deviceView;

  private View wifiSettingView;

  private View switchWifiView;

  private View updateProtocolView;

  @UiThread
  public LoggerActivity_ViewBinding(LoggerActivity target) {
    // With no source given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoggerActivity_ViewBinding(final LoggerActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout without these ids fails here rather than later.
    target.mSnTv = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mSnTv'", TextView.class);
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.tv_softversion, "field 'mVersionTV'", TextView.class);
    target.mConnectIV = Utils.findRequiredViewAsType(source, R.id.im_connection, "field 'mConnectIV'", ImageView.class);
    target.mConnectTV = Utils.findRequiredViewAsType(source, R.id.tv_connection, "field 'mConnectTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_device, "method 'deviceClick'");
    deviceView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'wifiSettingClick'");
    wifiSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wifiSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_connection, "method 'switchWifiClick'");
    switchWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'updateProtocolClick'");
    updateProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProtocolClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoggerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnTv = null;
    target.mVersionTV = null;
    target.mConnectIV = null;
    target.mConnectTV = null;

    // Removing the listeners drops the rows' references to the activity.
    deviceView.setOnClickListener(null);
    deviceView = null;
    wifiSettingView.setOnClickListener(null);
    wifiSettingView = null;
    switchWifiView.setOnClickListener(null);
    switchWifiView = null;
    updateProtocolView.setOnClickListener(null);
    updateProtocolView = null;

    // The base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
