/*
 * Sends a verification code to an email address during password recovery. sendSingleSms checks the
 * length, shows a waiting state and makes a six-digit code locally before passing the code and the
 * account to the HTTP model. On success the view goes to the PIN step with that same code. On
 * error the waiting state is cleared and the base subscriber handles the error.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import java.security.SecureRandom;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ForgetPwdEmailPresenter extends ForgetPwdEmailContract.Presenter {
    @Inject
    APPModel mModel;
    ForgetPwdEmailContract.View mView;

    @Inject
    public ForgetPwdEmailPresenter() {
    }

    @Override
    public void attachView(ForgetPwdEmailContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // This also destroys the model, so no requests should be made after detaching.
        mModel.destroy();
    }

    @Override
    void sendSingleSms(String account) {
        // An account longer than Config.EMAIL_LENGTH_MAX after trimming is refused with a toast
        // before any waiting state appears.
        if (account.trim().length() > Config.EMAIL_LENGTH_MAX) {
            XToast.error(Fastgo.getContext().getString(R.string.账号错误));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));
        // six-digit verification code, 100000..999999
        final String code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        mModel.getHttpModel().sendSingleSms(code, account, null, null, 5, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                // The view may be detached while the request is pending; this check keeps late
                // callbacks away from a null view.
                if (mView == null) return;
                mView.stopWaiting();
                mView.toPin(code, account);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) return;
                mView.stopWaiting();
                super.onError(e);
            }
        });
    }

}
