/*
 * Binds the fragment's tab layout and ViewPager fields to views in the inflated layout, after the
 * parent binding handles the base fields, and clears them again on unbind.
 */
package calremex.zallavia.com.module_local.business.setting;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class LocalSettingFragment_ViewBinding extends XMVPFragment_ViewBinding {
    private LocalSettingFragment target;

    @UiThread
    public LocalSettingFragment_ViewBinding(LocalSettingFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws an exception naming the field if the view is missing or has another type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.setting_view_pagers, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LocalSettingFragment target = this.target;
        // A second unbind is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;

        // The parent's bindings are released only after this class has cleared its own fields.
        super.unbind();
    }
}
