/*
 * Binds LocalHomeFragment's five view fields to the inflated layout by id and clears them on
 * unbind. The parent binding handles the base-class views first on bind and last on release.
 */
package calremex.zallavia.com.module_local.business.home;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class LocalHomeFragment_ViewBinding extends XMVPFragment_ViewBinding {
    private LocalHomeFragment target;

    @UiThread
    public LocalHomeFragment_ViewBinding(LocalHomeFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has the wrong type, and the
        // quoted field name goes into that error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pagers, "field 'mViewPager'", ViewPager.class);
        target.mHomeSnTv = Utils.findRequiredViewAsType(source, R.id.tv_home_sn, "field 'mHomeSnTv'", TextView.class);
        target.mHomeTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_home_type, "field 'mHomeTypeTv'", TextView.class);
        target.mHomeVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_home_version, "field 'mHomeVersionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalHomeFragment target = this.target;
        // unbind may run only once: the target is nulled before anything is cleared, so a second
        // call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mHomeSnTv = null;
        target.mHomeTypeTv = null;
        target.mHomeVersionTv = null;

        // Parent views are released after this class's own fields, the reverse of the
        // constructor's order.
        super.unbind();
    }
}
