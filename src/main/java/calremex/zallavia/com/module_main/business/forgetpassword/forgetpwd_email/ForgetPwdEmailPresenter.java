/*
 * Requests a recovery code for an email account and reports the outcome to the attached view.
 * sendSingleSms rejects accounts longer than Config.EMAIL_LENGTH_MAX, shows a waiting state, calls
 * the HTTP model, and on a non-null result passes its string form to nextAction. attachView must
 * come before a request, because both the request and its callbacks use mView, and detachView also
 * destroys the model.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@FragmentScope
public class ForgetPwdEmailPresenter extends ForgetPwdEmailContract.Presenter {

    @Inject
    APPModel mModel;
    ForgetPwdEmailContract.View mView;

    @Inject
    public ForgetPwdEmailPresenter() {
    }

    @Override
    void sendSingleSms(String randomNumber, String account) {
        // Length is measured after trimming, so leading and trailing spaces don't count toward the
        // limit.
        if(account.trim().length()>Config.EMAIL_LENGTH_MAX){
            XToast.error(Fastgo.getContext().getString(R.string.账号错误));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));
        mModel.getHttpModel().sendSingleSms(randomNumber, account, null, null, 5, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object mobile) {
                // The waiting state is cleared first on both success and error, so the spinner
                // stops whichever way the call ends.
                mView.stopWaiting();
                if (mobile == null) {
                    XToast.error(Fastgo.getContext().getString(R.string.返回手机号为空));
                } else {
                    String email = mobile.toString();
                    mView.nextAction(email);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.stopWaiting();
                super.onError(e);
            }
        });
    }

    @Override
    public void attachView(ForgetPwdEmailContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }
}
