/*
 * Binds the activity's tab strip and pager fields to the views tab_layout and view_pagers. On
 * unbind it clears them, after or before the base class binds or clears its own fields.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class RunParamActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private RunParamActivity target;

  @UiThread
  public RunParamActivity_ViewBinding(RunParamActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunParamActivity_ViewBinding(RunParamActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails, naming the quoted field, if the view is missing or is of another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pagers, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RunParamActivity target = this.target;
    // Because target is nulled on the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
