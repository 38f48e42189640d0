/*
 * Collects a new password and its confirmation, then submits them together with the phone and sign
 * taken from the arguments. initData reads the phone and sign once. submitAction validates the
 * entries through the presenter and either sends the change or shows the returned error. On
 * success the hosting activity is finished.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

@Route(path = "/module_main/business/forgetPassword/forgetPwd_pwd")
public class ForgetPwdPasswordFragment extends XMVPFragment<ForgetPwdPasswordPresenter> implements ForgetPwdPasswordContract.View {

    @BindView(R2.id.tv_submit)
    RoundTextView mRtvSubmit;

    @BindView(R2.id.et_password_new)
    XEditText mXetPwdNew;

    @BindView(R2.id.et_password_confirm)
    XEditText mXetPwdConfirm;

    /**
     * Assigned only in initData from the fragment arguments, and passed unchanged to
     * changePassword.
     */
    private String mMobile;
    private String mValuidSign;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forget_pwd_password;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        mMobile = getArguments().getString("key_forget_pwd_phone");
        mValuidSign = getArguments().getString("key_forget_pwd_valuid_sign");

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {

        DaggerFragmentComponent.builder().appComponent(appComponent)
                .fragmentModule(new FragmentModule(this)).build().inject(this);
    }

    @OnClick(R2.id.tv_submit)
    void submitAction() {

        // A null result means every check passed; any other value is the message to show.
        if (mPresenter.checkPwd(mXetPwdNew.getTextTrimmed(), mXetPwdConfirm.getTextTrimmed()) == null) {

            mPresenter.changePassword(mMobile, mXetPwdNew.getTextTrimmed(), mValuidSign);

        } else {
            // checkPwd reads only its inputs and string resources, so calling it again yields the
            // same message as the test above.
            XToast.error(mPresenter.checkPwd(mXetPwdNew.getTextTrimmed(), mXetPwdConfirm.getTextTrimmed()));

        }
    }

    @Override
    public void changeSuccessAction() {

        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

}
