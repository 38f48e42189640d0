/*
 * Binds LocalMainActivity's pager and bottom bar fields to views looked up by id, and clears them
 * in unbind. The one-argument constructor searches the window's decor view, and both constructors
 * run the base binding first. A second unbind throws IllegalStateException, because target is
 * already null.
 */
package calremex.zallavia.com.module_local.business.main;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

import calremex.zallavia.com.module_common.view.ViewPagerSlide;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class LocalMainActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LocalMainActivity target;

  @UiThread
  public LocalMainActivity_ViewBinding(LocalMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMainActivity_ViewBinding(LocalMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so the layout must hold both views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerSlide.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    LocalMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomBar = null;

    // Own fields are nulled before the base binding clears its part.
    super.unbind();
  }
}
