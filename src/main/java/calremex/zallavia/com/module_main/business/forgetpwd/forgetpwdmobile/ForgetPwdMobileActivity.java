/*
 * Screen where the user types an area code and mobile number to begin password recovery. The next
 * button hands both trimmed fields to the presenter's sendSingleSms. When the SMS request
 * succeeds, the presenter calls toPin, which routes on with the generated code, the area code and
 * the mobile. From initView until onDestroy the activity is registered with RxBus, so it also
 * finishes when the new-password screen posts "event_forget_password_success". setupComponent
 * fills mPresenter through the Dagger activity component.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/forgetPwd/mobile")
public class ForgetPwdMobileActivity extends XMVPActivity<ForgetPwdMobilePresenter> implements ForgetPwdMobileContract.View {

    @BindView(R.id.et_mobile)
    XEditText mMobileET;

    @BindView(R.id.et_area)
    XEditText mAreaET;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_pwd_mobile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Pairs with the unregister in onDestroy; without this registration findPwdSuccess never
        // receives the success event and this screen stays open after the password is reset.
        RxBus.get().register(this);

        // action 2 is the title bar's back button
        mTitleBar.setListener((view, action, extra) -> {
            if (action == 2) {
                finish();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no RxBus event is delivered to an activity that
        // is being destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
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
    public void toPin(String randomNumber, String cc, String mobile) {
        // Guards against repeat navigation: once toPin has routed, a second success callback is
        // ignored instead of opening the PIN screen again.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().forgetPwdPin(randomNumber, cc, mobile, "");
    }

    @OnClick(R.id.tv_mobile_next)
    void onNext() {
        // Clearing the bindings sets these fields to null; in that state the click returns without
        // reaching the presenter.
        if (mAreaET == null || mMobileET == null) {
            return;
        }
        // No validation happens here; the presenter checks both values and shows any error itself.
        mPresenter.sendSingleSms(mAreaET.getTextTrimmed(), mMobileET.getTextTrimmed());
    }

    /**
     * Runs on the main thread because it finishes the activity; only the tag matters, and the
     * string payload is ignored.
     */
    @Subscribe(tags = {@Tag("event_forget_password_success")}, thread = EventThread.MAIN_THREAD)
    public void findPwdSuccess(String action) {
        finish();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }
}
