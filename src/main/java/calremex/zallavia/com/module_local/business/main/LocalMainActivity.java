/*
 * Runs the local-mode main screen, a pager of fragments obtained from RouterMgr that a BottomBar
 * drives, with the tab set chosen by the user's role. initView fills a title list and a fragment
 * list in step, and the tab listeners turn a tab id into a page index in that same order.
 * Customers get three pages and every other role gets a fourth. The wifi listener is registered in
 * onCreate and the net bus in onStart, and onDestroy releases both. The screen finishes on the
 * back key, on resume after an upgrade has finished, or when an "event_code_exit" bus event
 * arrives.
 */
package calremex.zallavia.com.module_local.business.main;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_common.view.ViewPagerSlide;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.route.RouterMgr;

/**
 * Reachable through the router path "/local_mode/main".
 */
@Route(path = "/local_mode/main")
public class LocalMainActivity extends XMVPActivity<LocalMainPresenter>
        implements LocalMainContract.View {

    @BindView(R2.id.view_pager)
    ViewPagerSlide mViewPager;
    @BindView(R2.id.bottom_bar)
    BottomBar mBottomBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The adapter pairs titles and fragments by position, so both lists must grow in the same
        // order, and the tab listeners below rely on that order.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.监控));
        titles.add(getString(R.string.告警));
        titles.add(getString(R.string.设置));
        ArrayList<SimpleFragment> fragments = new ArrayList<>();
        fragments.add(RouterMgr.get().homeFragment());
        fragments.add(RouterMgr.get().alarmFragment());
        fragments.add(RouterMgr.get().settingFragment());
        // Any role other than CUSTOMER gets a fourth page at index 3. Customers stop at index 2.
        if (LocalUserManager.getRole() != LocalUserManager.ROLE.CUSTOMER) {
            titles.add(getString(R.string.历史));
            fragments.add(RouterMgr.get().recordFragment());
        }

        CommonViewPagerAdapter viewPagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        // Swiping is turned off, so pages change only through the bottom bar.
        mViewPager.setSlide(false);

        // The tab XML has to match the page count built above: the customer tab set pairs with the
        // three-page list.
        if (LocalUserManager.getRole() == LocalUserManager.ROLE.CUSTOMER) {
            mBottomBar.setItems(R.xml.bottom_tabs_for_local_nomal);
            mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(@IdRes int tabId) {
                    // Monitor goes to page 0 and alarm to page 1. Any other id falls through both
                    // checks to page 2.
                    mViewPager.setCurrentItem(tabId == R.id.tab_monitor ? 0 : tabId == R.id.tab_alarm ? 1 : 2, false);
                }
            });
        } else {
            mBottomBar.setItems(R.xml.bottom_tabs_for_local);
            mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(@IdRes int tabId) {
                    // Same mapping as the customer case plus setting on page 2. An id matching
                    // none of the three goes to page 3, the page added only for non-customers.
                    mViewPager.setCurrentItem(tabId == R.id.tab_monitor ? 0 : tabId == R.id.tab_alarm ? 1 : tabId == R.id.tab_setting ? 2 : 3, false);
                    // Every tab selection, even a reselect, turns off both edit flags on the
                    // shared DataMgr instance.
                    DataMgr.getInstance().setEditCurveTime(false);
                    DataMgr.getInstance().setEditChargeDischargeTime(false);
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, but only onDestroy undoes it, never onStop.
        regisiterNetBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWifiListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wifi listener that onCreate registered.
        releaseWifiListener();
        unRegisterNetBus();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Returns false for the immersive hook and leaves the passed ImmersionBar unused.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked each time the screen comes back to the front. Once LocalUserManager reports a
        // finished upgrade, the screen closes.
        if (LocalUserManager.isUpgradeFinish()) {
            finish();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up: the screen finishes with a slide-out-to-bottom exit animation
        // and the event is consumed. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.move_out_from_bottom);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Any post on the "event_code_exit" tag closes this screen. The payload is ignored.
     */
    @Subscribe(tags = {@Tag("event_code_exit")})
    public void exitMain(Object o) {
        finish();
    }
}
