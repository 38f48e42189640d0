/*
 * Drives the register screen. loadVerCode checks that the email is present and that the country
 * code and phone are valid, then asks the HTTP model to send an SMS code. On success it stores
 * that country code and phone and starts a one-second countdown that keeps the request button
 * disabled. register first runs checkRegistParam, which also demands a code fetched for exactly
 * the stored country code and phone. It then limits the sn length, posts the registration and
 * tells the view to finish on success. attachView must run before any request because every
 * callback uses mView; detachView drops the view, destroys the model and stops pending countdowns.
 */
package calremex.zallavia.com.module_main.business.register;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.utils.Utils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class RegisterPresenter extends RegisterContract.Presenter {

    @Inject
    APPModel mModel;
    /**
     * Set by attachView and cleared to null by detachView; the waiting state, the request button
     * and finishing the screen are all driven through it.
     */
    RegisterContract.View mView;
    // 短信接口是否在倒计时等待
    boolean mVerCodeInWaitting = false;
    /**
     * Becomes true only in the success callback of loadVerCode and is not reset anywhere here, so
     * one successful send keeps it true for the presenter's life; checkRegistParam tests it last.
     */
    private boolean mIsFetchCode;
    /**
     * Collects each countdown subscription so detachView can dispose them all with clear; it is
     * created with the presenter, so it already exists when detachView runs.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * mCC and mMobile record the country code and phone used by the last successful SMS send; both
     * stay null until then and are written together, so checkRegistParam can compare the form
     * against them.
     */
    private String mCC;
    private String mMobile;

    @Inject
    public RegisterPresenter() {
    }

    @Override
    public void attachView(RegisterContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    void loadVerCode(String cc, String phone, String sn, String email) {
        if (StringUtils.isTrimEmpty(email)) {
            XToast.error(Fastgo.getContext().getString(R.string.邮箱不能为空));
            return;
        }
        if (StringUtils.isTrimEmpty(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return;
        }
        if (!checkCountryCode(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号格式错误));
            return;
        }
        if (StringUtils.isTrimEmpty(phone)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            return;
        }
        if (!checkPhone(phone)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            return;
        }
        // The waiting state starts before the request, and both callbacks below stop it, so
        // neither a success nor an error leaves it running.
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));
        mModel.getHttpModel().sendSingleSms(sn, email, cc,
                phone, 1, new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        mView.stopWaiting();
                        XToast.success(Fastgo.getContext().getString(R.string.验证码发送成功));
                        // The pair is stored only on success, so a failed send keeps the
                        // previously stored pair and the register check still compares against
                        // that one.
                        mCC = cc;
                        mMobile = phone;
                        mIsFetchCode = true;
                        countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.stopWaiting();
                        super.onError(e);
                    }
                });
    }

    @Override
    void countDown() {
        // interval emits 0, 1, 2 and so on, the first at once and then every second; take keeps
        // WAIT_SECONDS + 1 of them, so with 60 the map turns ticks 0..60 into 60 down to 0 and the
        // button shows 60s through 0s before onComplete restores it; observeOn keeps every view
        // update on the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Config.WAIT_SECONDS + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return Config.WAIT_SECONDS - aLong.intValue();
                    }
                })
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered here so that the clear in detachView stops the ticks and no
                        // further view calls follow.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        mVerCodeInWaitting = true;
                        mView.requestVerCodeOnClickAble(false);
                        mView.updateRequestCodeText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error resets the flag, the button and its text exactly as completion
                        // does, so the user can request a new code either way.
                        mVerCodeInWaitting = false;
                        mView.requestVerCodeOnClickAble(true);
                        mView.updateRequestCodeText(Fastgo.getContext().getString(R.string.获取验证码));
                    }

                    @Override
                    public void onComplete() {
                        mVerCodeInWaitting = false;
                        mView.requestVerCodeOnClickAble(true);
                        mView.updateRequestCodeText(Fastgo.getContext().getString(R.string.获取验证码));
                    }
                });
    }

    @Override
    boolean checkPhone(String phone) {
        // Accepts any string of 6 to 20 characters with no check on digits; for example 12345
        // fails and 123456 passes.
        if (phone != null && phone.length() > 5 && phone.length() <= 20) {
            return true;
        }
        return false;
    }

    /**
     * Accepts lengths 0 to 4, so 86 passes and the five-character 00852 fails; callers reject an
     * empty value before calling this.
     */
    boolean checkCountryCode(String countryCode) {
        if (countryCode != null && countryCode.length() < 5) {
            return true;
        }
        return false;
    }

    @Override
    boolean checkRegistParam(String sn, String email, String countryCode, String phone, String code, String password, boolean isInputSelected) {
        boolean isSuccess = false;
        if (StringUtils.isTrimEmpty(sn)) {
            XToast.error(Fastgo.getContext().getString(R.string.采集器编码不能为空));
            return isSuccess;
        }
        if (StringUtils.isTrimEmpty(email)) {
            XToast.error(Fastgo.getContext().getString(R.string.邮箱不能为空));
            return isSuccess;
        }
        // The limit is measured after trimming.
        if (email.trim().length() > Config.EMAIL_LENGTH_MAX) {
            XToast.error(Fastgo.getContext().getString(R.string.邮箱长度限制));
            return isSuccess;
        }
        if (email == null || !Utils.isEmail(email)) {
            XToast.error(Fastgo.getContext().getString(R.string.邮箱格式错误));
            return isSuccess;
        }
        if (StringUtils.isTrimEmpty(countryCode)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return isSuccess;
        }
        if (!checkCountryCode(countryCode)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号格式错误));
            return isSuccess;
        }
        if (StringUtils.isTrimEmpty(phone)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            return isSuccess;
        }
        if (!checkPhone(phone)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            return isSuccess;
        }
        // An empty mMobile means no code has been sent yet; testing it first also means mCC,
        // written together with it, is non-null by the next check.
        if (StringUtils.isTrimEmpty(mMobile)) {
            XToast.error(Fastgo.getContext().getString(R.string.请先获取验证码));
            return isSuccess;
        }
        // Compared without trimming, so fetching the code for 86 and then registering with a
        // trailing space in the country code is refused with a request to fetch a new code.
        if (!mCC.equals(countryCode) || !mMobile.equals(phone)) {
            XToast.error(Fastgo.getContext().getString(R.string.请先获取验证码));
            return isSuccess;
        }
        if (StringUtils.isTrimEmpty(code)) {
            XToast.error(Fastgo.getContext().getString(R.string.验证码不能为空));
            return isSuccess;
        }
        if (StringUtils.isTrimEmpty(password)) {
            XToast.error(Fastgo.getContext().getString(R.string.密码不能为空));
            return isSuccess;
        }
        // Length is counted without trimming.
        if (password.length() < Config.PASSWORD_LENGTH_MIN) {
            XToast.error(Fastgo.getContext().getString(R.string.密码长度必须大于6位字符));
            return isSuccess;
        }
        if (!isInputSelected) {
            XToast.error(Fastgo.getContext().getString(R.string.请先同意用户服务协议));
            return isSuccess;
        }
        if (!mIsFetchCode) {
            XToast.error(Fastgo.getContext().getString(R.string.请先获取验证码));
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;
    }

    @Override
    void register(String sn, String email, String countryCode, String phone, String code, String password, boolean isInputSelected, String extra) {
        if (!checkRegistParam(sn, email, countryCode, phone, code, password, isInputSelected)) {
            return;
        }
        // sn must also be at most SN_LENGHT characters: with 20, an sn of exactly 20 passes and
        // one of 21 is refused; extra is passed to the request as given.
        if (sn.length() > Config.SN_LENGHT) {
            XToast.error(Fastgo.getContext().getString(R.string.串号长度为20位字符));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.注册中));
        mModel.getHttpModel().register(countryCode, phone, email,
                sn, code, password, extra, new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        mView.stopWaiting();
                        XToast.success(Fastgo.getContext().getString(R.string.注册成功));
                        // The view is told to finish only after the success toast.
                        mView.toFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the waiting state is stopped; reporting the failure is
                        // left to CommonSubscriber.
                        mView.stopWaiting();
                        super.onError(e);
                    }
                });
    }
}
