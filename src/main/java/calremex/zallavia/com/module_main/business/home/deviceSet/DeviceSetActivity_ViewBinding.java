/*
 * Binds DeviceSetActivity's tab layout and view pager to views found by id, after the parent
 * binding has done its own binding. The one-argument constructor searches the window's decor view.
 * unbind clears both fields and then calls the parent's unbind. A second unbind throws
 * IllegalStateException because target is already null.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class DeviceSetActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private DeviceSetActivity target;

  @UiThread
  public DeviceSetActivity_ViewBinding(DeviceSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSetActivity_ViewBinding(DeviceSetActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the view is missing or has the wrong type, and its message
    // names the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
