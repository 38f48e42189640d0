/*
 * Last password-recovery screen, where the new password is entered twice and submitted. Routing
 * extras (email, mobile, countryCode, vercode) are injected into fields, and initData hands them
 * to the presenter for the reset request. Submit passes both trimmed entries to the presenter. On
 * success, setSuccess posts "event_forget_password_success" over RxBus, which also closes the
 * mobile-entry screen, and then finishes this one.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

@Route(path = "/module_main/business/forgetPwd/pwd")
public class ForgetPwdNewPwdActivity extends XMVPActivity<ForgetPwdNewPwdPresenter> implements ForgetPwdNewPwdContract.View {

    @BindView(R.id.et_password_new)
    XEditText mXetPwdNew;
    @BindView(R.id.et_password_confirm)
    XEditText mXetPwdConfirm;

    /**
     * The autowired fields are written directly by the routing injector, so they must stay
     * non-private.
     */
    @Autowired
    String email;

    @Autowired
    String mobile;

    @Autowired
    String vercode;

    @Autowired
    String countryCode;

    @BindView(R.id.tv_submit)
    RoundTextView mRtvSubmit;

    private String mMobile;
    private String mValuidSign;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_pwd_new_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // action 2 is the title bar's back button
        mTitleBar.setListener((view, action, extra) -> {
            if (action == 2) {
                finish();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The argument order (cc, mobile, email, vercode) must match the contract's initData
        // signature, since all four are plain strings and a swap would not fail to compile.
        mPresenter.initData(countryCode, mobile, email, vercode);

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @OnClick(R.id.tv_submit)
    void submitAction() {
        // Entries are trimmed here, so leading or trailing spaces never count toward the
        // presenter's length checks.
        mPresenter.submitClick(mXetPwdNew.getTextTrimmed(), mXetPwdConfirm.getTextTrimmed());
    }

    @Override
    public void setSuccess() {
        // The event is posted before finishing; ForgetPwdMobileActivity listens for this tag and
        // finishes on receipt.
        RxBus.get().post("event_forget_password_success");
        finish();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }
}
