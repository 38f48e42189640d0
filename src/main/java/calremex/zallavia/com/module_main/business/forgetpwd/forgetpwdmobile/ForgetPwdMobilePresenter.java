/*
 * Checks the area code and mobile, generates a six-digit code on the device, asks the HTTP model
 * to send it, and on success passes that same code to the view. The view is held between
 * attachView and detachView. Both callbacks return early when it is null, so a response that
 * arrives after detach is dropped. detachView also destroys the model.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import com.blankj.utilcode.util.StringUtils;

import java.security.SecureRandom;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ForgetPwdMobilePresenter extends ForgetPwdMobileContract.Presenter {

    @Inject
    APPModel mModel;

    ForgetPwdMobileContract.View mView;

    @Inject
    public ForgetPwdMobilePresenter() {
    }

    @Override
    public void attachView(ForgetPwdMobileContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void sendSingleSms(String cc, String mobile) {

        // The checks run in order; the first failure shows a toast and returns, and no request is
        // sent.
        if (StringUtils.isTrimEmpty(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return;
        }

        if (StringUtils.isTrimEmpty(mobile)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            return;
        }

        // Rejects area codes longer than five characters, for example "123456".
        if (cc.length() > 5) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return;
        }

        // Accepts a mobile of 6 to 20 characters only: "12345" (5) fails, "123456" (6) passes, and
        // a 21-character number fails.
        if (mobile.length() <= 5 || mobile.length() > 20) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            return;
        }

        // six-digit verification code, 100000..999999
        String num = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        // The waiting indicator is shown before the request; each callback stops it unless the
        // view has already detached.
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));
        // The callback captures num and passes it to toPin, so the next step receives exactly the
        // code that was sent.
        mModel.getHttpModel()
                .sendSingleSms(num, null, cc, mobile, 2, new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        // The view is null after detachView, and the callback then does nothing.
                        if (mView == null) return;
                        mView.stopWaiting();
                        mView.toPin(num, cc, mobile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.stopWaiting();
                        // Stops waiting first, then lets CommonSubscriber's default error handling
                        // run.
                        super.onError(e);
                    }
                });
    }
}
