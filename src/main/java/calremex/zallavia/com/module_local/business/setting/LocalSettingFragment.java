/*
 * Shows the settings screen as tabs over a ViewPager, with one page per settings group supplied by
 * the presenter. Dagger injects the presenter in setupComponent, and every onResume asks it to
 * rebuild the pages, which come back through showPages. showPages keeps the last titles so later
 * calls can tell whether the tabs must be replaced. Tab selections go back to the presenter by
 * position, and users whose role is not CUSTOMER also get a title bar action that opens the
 * upgrade screen.
 */
package calremex.zallavia.com.module_local.business.setting;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.route.RouterMgr;

/**
 * Registers the fragment with ARouter under this path so it can be looked up by route.
 */
@Route(path = "/local_mode/setting")
public class LocalSettingFragment extends XMVPFragment<LocalSettingPresenter> implements LocalSettingContract.View {

    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R2.id.setting_view_pagers)
    ViewPager mViewPager;
    private CommonViewPagerAdapter mViewAdapter;
    /**
     * Titles from the last showPages call, compared with the next call's titles to decide whether
     * pages must be replaced; null until the first call.
     */
    private List<String> mNames;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_local_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Only non-customer roles get the right-hand title action; for customers nothing about the
        // title bar is set here.
        if (LocalUserManager.getRole() != LocalUserManager.ROLE.CUSTOMER) {
            mTitleBar.getRightTextView().setText(R.string.升级);
            mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    // 3: right text of the title bar
                    if (action == 3) {
                        toUpgrade();
                    }
                }

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the group list and may rebuild
        // the tabs.
        mPresenter.initData();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the fragment's Dagger component from the app component and a module holding this
        // fragment, then injects the presenter field.
        DaggerFragmentComponent
                .builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build().inject(this);
    }

    @Override
    public void showPages(List<String> name, List<SimpleFragment> list) {
        // Adapter and tab listener are set up only on the first call, though onResume calls
        // initData each time; later calls replace the pages only when the names have changed.
        if (mViewAdapter == null) {
            mViewAdapter = new CommonViewPagerAdapter(getChildFragmentManager(), name, list);
            mViewPager.setAdapter(mViewAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Keeps every page alive, not just the neighbours: with 4 groups, up to 4 pages are
            // retained on each side of the current one.
            mViewPager.setOffscreenPageLimit(name.size());
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position indexes the presenter's group list, in the same order the
                    // titles were built.
                    mPresenter.selectedCurrentTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else if (!name.equals(mNames)) {
            // The old pages are removed first, since the adapter would otherwise find them again
            // by position; setting the adapter again rebuilds the pages and tabs from the new lists.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            // commitNow runs the removal synchronously, so the old fragments are gone before the
            // adapter is set again.
            transaction.commitNow();
            mViewAdapter.updateItems(name, list);
            mViewPager.setAdapter(mViewAdapter);
            mViewPager.setOffscreenPageLimit(name.size());
        }
        // Stored after either branch; List.equals compares element by element in order, so the
        // same titles in a new order also count as a change.
        mNames = name;
        // More than five tabs scroll sideways and five or fewer share the width: 6 groups give
        // MODE_SCROLLABLE, 5 give MODE_FIXED.
        if (name.size() > 5) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }


    private void toUpgrade() {
        //转到升级页面
        RouterMgr.get().upgrade();
    }

}
