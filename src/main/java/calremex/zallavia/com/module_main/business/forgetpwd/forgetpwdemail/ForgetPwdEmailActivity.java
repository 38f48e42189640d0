/*
 * Screen where a user enters an email address to recover a password. Tapping next checks the
 * trimmed text and asks the presenter to send a code. The presenter then calls toPin, which routes
 * to the PIN screen with that code and address. The activity stays registered with RxBus from
 * initView until onDestroy, so a reset-success event can close it.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.utils.Utils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/forgetPwd/email")
public class ForgetPwdEmailActivity extends XMVPActivity<ForgetPwdEmailPresenter> implements ForgetPwdEmailContract.View {

    @BindView(R2.id.et_email)
    XEditText mEmailET;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_pwd_email;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, findPwdSuccess never receives the
        // event.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 finishes the screen; every other title bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injects mPresenter here; onNext depends on it having run first.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @OnClick(R2.id.tv_next)
    void onNext() {
        // The same trimmed text is checked and sent. Invalid input only shows an error toast and
        // sends no request.
        if (Utils.isEmail(mEmailET.getTextTrimmed())) {
            mPresenter.sendSingleSms(mEmailET.getTextTrimmed());
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.请输入正确的邮箱));
        }
    }

    @Override
    public void toPin(String code, String mail) {
        // mInActive stops a repeated toPin from routing twice, and nothing in this class clears
        // it.
        if (mInActive) {
            return;
        }
        mInActive = true;
        // The address is the last argument; the two middle ones are passed empty.
        RouterMgr.get().forgetPwdPin(code, "", "", mail);
    }

    /**
     * Runs on the main thread when the tagged event is posted and closes this screen; the string
     * payload is ignored.
     */
    @Subscribe(
            tags = {
                    @Tag("event_forget_password_success")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void findPwdSuccess(String value) {
        finish();
    }
}
