/*
 * Connects MainActivity's two view fields to the views in its layout and clears them again on
 * unbind. The parent binding is set up first in the constructor and torn down last in unbind.
 */
package calremex.zallavia.com.module_main.business.main;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

import calremex.zallavia.com.module_common.view.ViewPagerSlide;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class MainActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source view, the window's decor view is the root that the ids are looked up
    // under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view is not of the
    // expected type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerSlide.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomBar = null;

    super.unbind();
  }
}
