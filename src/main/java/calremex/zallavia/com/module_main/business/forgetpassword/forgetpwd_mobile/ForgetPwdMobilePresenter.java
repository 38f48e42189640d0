/*
 * Validates the area code and then the phone; the first failure shows an error toast and returns.
 * When both pass, it shows a waiting state and asks the remote model to send a verification code.
 * A non-null response calls the view's nextAction. An error clears the waiting state and then
 * defers to the shared subscriber. attachView must run before sendingPinCode, because the send
 * path uses mView.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;

public class ForgetPwdMobilePresenter extends ForgetPwdMobileContract.Presenter {

    @Inject
    APPModel mModel;

    /**
     * Set by attachView and cleared by detachView.
     */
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
    boolean checkPhone(@NonNull String phone) {
        boolean isMobileLegal = false;
        // Requires a non-blank phone of 6 to 20 characters. "12345" (length 5) fails and "123456"
        // passes; a 21-character string fails. The length is taken on the string as given.
        if (!StringUtils.isTrimEmpty(phone) && (phone.length() > 5 && phone.length() <= 20)) {
            isMobileLegal = true;
        }
        return isMobileLegal;
    }

    boolean checkCountryCode(String code) {

        boolean islegal = false;
        // Requires a non-blank code of at most 4 characters, so "86" passes and "12345" fails.
        if (!StringUtils.isTrimEmpty(code) && code.length() < 5) {
            islegal = true;
        }
        return islegal;
    }


    @Override
    void sendingPinCode(String countryCode, @NonNull String phone, @NonNull String randomNumber) {
        // 先检查区号格式
        if (!checkCountryCode(countryCode)) {
            // A blank code and a badly formed code get different error strings.
            if (StringUtils.isTrimEmpty(countryCode)) {
                XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            } else {
                XToast.error(Fastgo.getContext().getString(R.string.区号格式错误));
            }
            return;
        }


        // 再检查手机格式
        if (!checkPhone(phone)) {
            if (StringUtils.isTrimEmpty(phone)) {
                XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            } else {
                XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            }
            return;
        }

        // Waiting starts only after both checks pass, so the early returns above leave nothing to
        // stop.
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));

        mModel.getHttpModel()
                .sendSingleSms(randomNumber, null, countryCode, phone, 4, new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object response) {

                        // Both callbacks stop waiting first, so the view leaves the waiting state
                        // however the request ends.
                        mView.stopWaiting();

                        if (response == null) {
                            XToast.error(Fastgo.getContext().getString(R.string.返回手机号为空));
                        } else {
                            response.toString();
                            mView.nextAction();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.stopWaiting();
                        // After clearing the waiting state, passes the error on to
                        // CommonSubscriber's own handling.
                        super.onError(e);
                    }
                });

    }


}
