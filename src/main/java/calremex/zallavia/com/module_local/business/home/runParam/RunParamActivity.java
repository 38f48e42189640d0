/*
 * Shows a pager of tabs, one per group in DataMgr's run-group list. Dagger injects the presenter
 * in setupComponent, initData asks the presenter for data, and the presenter calls showPages back
 * with two parallel lists: tab titles, and keys that RouterMgr turns into page fragments. The
 * title bar's back action closes the screen.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.route.RouterMgr;

@Route(path = "/local_mode/monitor/run")
public class RunParamActivity extends XMVPActivity<RunParamPresenter> implements RunParamContract.View {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pagers)
    ViewPager mViewPager;
    private CommonViewPagerAdapter mViewAdapter;

    public RunParamActivity() {
    }

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.activity_run_param;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: back button of the title bar
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter answers synchronously by calling showPages on this view, so the pages
        // exist once this returns.
        mPresenter.initData();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injecting here fills mPresenter before initData uses it.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showPages(List<String> pagers, List<String> pagersKey) {
        List<SimpleFragment> fragments = new ArrayList<>();
        // The presenter fills both lists in one loop, so fragment i belongs to the title at index
        // i of pagers.
        for (String title : pagersKey) {
            fragments.add(RouterMgr.get().monitorParam(title));
        }
        mViewAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), pagers, fragments);
        mViewPager.setAdapter(mViewAdapter);
        //show tab
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Up to five tabs share the width. From six on, the strip scrolls; for example, 6 groups
        // gives MODE_SCROLLABLE.
        if (pagers.size() > 5) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }
}
