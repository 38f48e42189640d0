/*
 * Submits a new password through the remote model while the view shows a waiting state. On success
 * it toasts a success message and tells the view to finish; on error it clears the waiting state
 * and defers to the shared subscriber. checkPwd holds the local checks the fragment runs before
 * submitting. The class is scoped to the fragment component.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@FragmentScope
public class ForgetPwdPasswordPresenter extends ForgetPwdPasswordContract.Presenter {

    @Inject
    APPModel mModel;

    /**
     * Set by attachView and cleared by detachView; changePassword uses it, so attachView must come
     * first.
     */
    ForgetPwdPasswordContract.View mView;

    @Inject
    public ForgetPwdPasswordPresenter() {
    }

    @Override
    public void attachView(ForgetPwdPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void changePassword(String mobile, String newPwd, String valuidSign) {

        mView.startWaiting(Fastgo.getContext().getString(R.string.设置密码中));

        mModel.getHttpModel().setPassword(valuidSign, "", mobile, newPwd,new CommonSubscriber<Object>(true) {
            // The response body is not read; reaching onNext counts as success.
            @Override
            public void onNext(Object response) {
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.密码修改成功));
                mView.changeSuccessAction();
            }

            @Override
            public void onError(Throwable e) {
                mView.stopWaiting();
                super.onError(e);
            }
        });

    }

    @Override
    String checkPwd(@NonNull String pwdNEW, @NonNull String pwdCONFIRM) {

        // The checks run in order and the first failure wins: empty new password, empty
        // confirmation, shorter than Config.PASSWORD_LENGTH_MIN, longer than 16, then a mismatch.
        // A matching 17-character pair fails on length. A 10-character pair that differs fails
        // only at the last check.
        if (pwdNEW.length()==0){
            return Fastgo.getContext().getString(R.string.密码不能为空);
        }else if (pwdCONFIRM.length()==0){
            return Fastgo.getContext().getString(R.string.确认密码不能为空);
        }else if (pwdNEW.length()<Config.PASSWORD_LENGTH_MIN ){
            return Fastgo.getContext().getString(R.string.密码长度必须大于6位字符);
        }else if (pwdNEW.length()>16 ){
            return Fastgo.getContext().getString(R.string.密码长度必须小于16个字符);
        }else if (!pwdNEW.equals(pwdCONFIRM)) {
            return Fastgo.getContext().getString(R.string.确认密码与新密码不一致);
        }
        return null;
    }

}
