/*
 * Screen where the user picks mobile or email recovery for a forgotten password, routing to the
 * chosen flow through RouterMgr. Dagger supplies the presenter in setupComponent, and the view
 * binding connects the two choices to the click handlers. The RxBus subscription opened in
 * initView and closed in onDestroy finishes this screen when an event tagged
 * event_forget_password_success arrives.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/forgetPwd/type")
public class ForgetPwdTypeActivity extends XMVPActivity<ForgetPwdTypePresenter> implements ForgetPwdTypeContract.View {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_pwd_type;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Only title-bar action code 2 closes the screen; every other action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        // Without this registration findPwdSuccess would never receive events; it pairs with the
        // unregister in onDestroy.
        RxBus.get().register(this);

    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        RxBus.get().unregister(this);
        super.onDestroy();

    }

    @Override
    protected boolean enableImmersive(ImmersionBar barProperty) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)

                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @OnClick(R2.id.tv_mobile_type)
    void mobileTypeAction() {
        // The first tap wins: once either handler sets mInActive, both handlers return early.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().forgetPwdMoblie();
    }

    @OnClick(R2.id.tv_email_type)
    void emailTypeAction() {
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().forgetPwdEmail();
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted; the
     * String payload is unused.
     */
    @Subscribe(tags = @Tag("event_forget_password_success"), thread = EventThread.MAIN_THREAD)
    public void findPwdSuccess(String event) {
        finish();
    }
}
