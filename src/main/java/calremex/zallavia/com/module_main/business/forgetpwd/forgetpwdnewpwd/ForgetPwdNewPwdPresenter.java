/*
 * Drives the last step of a password reset. initData keeps the verification code and contact
 * details from earlier steps. submitClick checks the two typed passwords and, if they pass, sends
 * the new one with the stored values through the HTTP model. attachView must come before
 * submitClick, because changePassword uses mView directly. The reply callbacks skip their work
 * once detachView has cleared the view.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import com.blankj.utilcode.util.StringUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ForgetPwdNewPwdPresenter extends ForgetPwdNewPwdContract.Presenter {

    @Inject
    APPModel mModel;

    ForgetPwdNewPwdContract.View mView;

    String mEmail;
    String mCc;
    String mMobile;
    String mVercode;

    @Inject
    public ForgetPwdNewPwdPresenter() {
    }

    @Override
    public void attachView(ForgetPwdNewPwdContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // The model is destroyed together with dropping the view reference.
        mModel.destroy();
    }

    @Override
    void initData(String cc, String mobile, String email, String vercode) {
        mEmail = email;
        mCc = cc;
        mMobile = mobile;
        mVercode = vercode;
    }

    @Override
    void submitClick(String pwdNew, String pwdConfirm) {
        String error = checkPwd(pwdNew, pwdConfirm);
        // checkPwd returns null when the input is valid, and isTrimEmpty counts null as empty, so
        // only a real message blocks the submit.
        if (!StringUtils.isTrimEmpty(error)) {
            XToast.error(error);
            return;
        }

        changePassword(pwdNew);
    }

    /**
     * Returns the message of the first failing rule, in this order: new empty, confirm empty, too
     * short, over 16, mismatch. For example, "abc" with an empty confirm reports the confirm
     * message before any length rule.
     */
    String checkPwd(String pwdNew, String pwdConfirm){
        if (pwdNew.length() == 0) {
            return Fastgo.getContext().getString(R.string.密码不能为空);
        } else if (pwdConfirm.length() == 0) {
            return Fastgo.getContext().getString(R.string.确认密码不能为空);
        } else if (pwdNew.length() < Config.PASSWORD_LENGTH_MIN) {
            return Fastgo.getContext().getString(R.string.密码长度必须大于6位字符);
        } else if (pwdNew.length() > 16) {
            return Fastgo.getContext().getString(R.string.密码长度必须小于16个字符);
        } else if (!pwdNew.equals(pwdConfirm)) {
            return Fastgo.getContext().getString(R.string.确认密码与新密码不一致);
        }

        return null;
    }


    void changePassword(String pwd) {

        mView.startWaiting(Fastgo.getContext().getString(R.string.设置密码中));
        mModel.getHttpModel()
                .setPassword(mVercode, mEmail, mMobile, pwd, new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        // A reply arriving after detachView finds a null view and is ignored.
                        if (mView == null) return;
                        mView.stopWaiting();
                        XToast.success(Fastgo.getContext().getString(R.string.密码修改成功));
                        mView.setSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.stopWaiting();
                        // CommonSubscriber reports the error once the wait indicator is hidden.
                        super.onError(e);
                    }
                });
    }

}
