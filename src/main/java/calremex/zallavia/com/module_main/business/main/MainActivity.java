/*
 * Hosts the app's main screen: a view pager with home, alarm and mine pages switched only by a
 * bottom tab bar. It registers with RxBus in initView and unregisters in onDestroy, and in between
 * reacts to bus events that recreate or finish the activity, select a tab, or report a failed or
 * replaced login token. The token dialog and its relogin path hand off to MainPresenter.loginOut,
 * and the back key asks for confirmation before finishing.
 */
package calremex.zallavia.com.module_main.business.main;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_common.view.ViewPagerSlide;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/main")
public class MainActivity extends XMVPActivity<MainPresenter> implements MainContract.View {

    /**
     * Both views are filled in by MainActivity_ViewBinding from the layout ids, so they are usable
     * from initData onward.
     */
    @BindView(R.id.view_pager) ViewPagerSlide mViewPager;
    @BindView(R.id.bottom_bar) BottomBar mBottomBar;
    /**
     * Built on the first token event and then reused, so repeated token events never stack more
     * than one dialog.
     */
    private NormalDialog mTokenFailDialog;

    @Override public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration must stay paired with the unregister in onDestroy; recreate() runs
        // onDestroy and then initView again, so the activity is never registered twice.
        RxBus.get().register(this);
        setFullScreen();
        cancelFullScreen();
    }

    @Override protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed activity
        // and keeps RxBus from holding a reference to it.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        ArrayList<String> mTitleList = new ArrayList<>();
        // Titles and fragments are index-aligned lists, and their order (home 0, alarm 1, mine 2)
        // must match the tab-to-page mapping in the listener below.
        mTitleList.add(getString(R.string.首页));
        mTitleList.add(getString(R.string.告警));
        mTitleList.add(getString(R.string.我的));
        ArrayList<SimpleFragment> mFragmentList = new ArrayList<>();
        // ARouter resolves each path to a fragment instance, which is cast to SimpleFragment for
        // the adapter.
        mFragmentList.add((SimpleFragment) ARouter.getInstance().build("/module_main/business/home").navigation());
        mFragmentList.add((SimpleFragment) ARouter.getInstance().build("/module_main/business/alarm").navigation());
        mFragmentList.add((SimpleFragment) ARouter.getInstance().build("/module_main/business/mine").navigation());
        CommonViewPagerAdapter mAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setSlide(false);  //禁止滑动
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelected(int tabId) {
                // Maps tab ids to pages: tab_home goes to 0, tab_alarm to 1, and any other id to
                // 2. Passing false switches pages without a scroll animation.
                mViewPager.setCurrentItem(tabId == R.id.tab_home ? 0 : (tabId == R.id.tab_alarm ? 1 : 2), false);
            }
        });
        mPresenter.setupDatabase();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app-wide component plus an ActivityModule bound
        // to this activity, then fills this activity's injected fields.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        // Sets the shared mImmersionBar field for this activity and returns false.
        this.mImmersionBar = ImmersionBar.with(this);
        return false;
    }

    @Subscribe(tags = {
            @Tag("event_code_recreate_activity")
    }, thread = EventThread.MAIN_THREAD)
    public void reCreatActivity(Object info) {
        // Also reached when the recreate event is posted while the activity is open; the rebuilt
        // instance runs initView and initData again.
        recreate();
    }

    @Subscribe(tags = {
            @Tag("event_code_home_page")
    }, thread = EventThread.MAIN_THREAD)
    public void homePage(String info) {
        // The payload must be a decimal tab index such as "1", which selects the alarm tab. Any
        // non-numeric string makes parseInt throw NumberFormatException.
        mBottomBar.selectTabAtPosition(Integer.parseInt(info));
    }

    @Subscribe(tags = {
            @Tag("event_code_finish_main")
    }, thread = EventThread.MAIN_THREAD)
    public void finishMain(Object info) {
        // Posted by MainPresenter.loginOut, so logging out closes this screen.
        finish();
    }

    @Subscribe(tags = {@Tag("event_code_token_fail"),
            @Tag("event_code_token_replace")
    }, thread = EventThread.MAIN_THREAD)
    public void tokenFail(String msg) {
        // Handles both the token-fail and token-replace tags with one dialog. The dialog is built
        // against the current top activity rather than this one, and it cannot be cancelled, so
        // the only way out is its relogin button.
        if (mTokenFailDialog == null) {
            mTokenFailDialog = new NormalDialog(ActivityUtils.getTopActivity());
            mTokenFailDialog.title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(1).titleTextSize(23);
            mTokenFailDialog.btnText(Fastgo.getContext().getString(R.string.重新登录));
            mTokenFailDialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
            mTokenFailDialog.setCancelable(false);
            mTokenFailDialog.setCanceledOnTouchOutside(false);
            mTokenFailDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // Dismissing before loginOut leaves no dialog attached while the presenter
                    // finishes this activity and routes to login.
                    mTokenFailDialog.dismiss();
                    mPresenter.loginOut();
                }
            });
        }
        // The message is set only when the dialog is about to be shown. A second event that
        // arrives while the dialog is visible is dropped, and so is any event that arrives while
        // the activity is finishing.
        if (!mTokenFailDialog.isShowing() && !isFinishing()) {
            mTokenFailDialog.content(msg);
            mTokenFailDialog.show();
        }
    }

    @Override public void toMain() {
        RouterMgr.get().main();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A new two-button dialog is built on each back press. The first button only dismisses
            // it; the second dismisses it and finishes the activity.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.content(Fastgo.getContext().getString(R.string.退出APP)).title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(2).titleTextSize(23);
            dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
        // Returns false for every key, including back.
        return false;
    }
}
