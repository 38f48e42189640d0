/*
 * Connects EnterCmdTypeActivity's serial text view and two click handlers to views in the layout,
 * and undoes all of it on unbind. The two clickable views are kept in fields only so that unbind
 * can remove their listeners. The one-argument constructor binds against the window's decor view.
 */
package calremex.zallavia.com.module_local.business.entertype;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class EnterCmdTypeActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private EnterCmdTypeActivity target;

  private View view2131492930;

  private View view2131492929;

  @UiThread
  public EnterCmdTypeActivity_ViewBinding(EnterCmdTypeActivity target) {
    // The decor view is the root of the activity's window, so lookups from it can reach any view
    // in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterCmdTypeActivity_ViewBinding(final EnterCmdTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWifiInfoTv = Utils.findRequiredViewAsType(source, R.id.wifi_info_tv, "field 'mWifiInfoTv'", TextView.class);
    // The description string is used only in the error message thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.change_wifi_tv, "method 'wifiSettingClick'");
    view2131492930 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls wifiSettingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wifiSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_ble_tv, "method 'bleSettingClick'");
    view2131492929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bleSettingClick();
      }
    });
  }

  @Override
  public void unbind() {
    EnterCmdTypeActivity target = this.target;
    // A repeat unbind throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiInfoTv = null;

    // The listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    view2131492930.setOnClickListener(null);
    view2131492930 = null;
    view2131492929.setOnClickListener(null);
    view2131492929 = null;

    super.unbind();
  }
}
