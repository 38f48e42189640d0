/*
 * Runs the code screen's logic. It stores the route values, counts the resend button down from 60
 * to 0, requests a new code, and checks the entered one through the HTTP model. The email value
 * decides between the email check and the mobile check, and a passed check sends the reply's text
 * to toNewPwd as a token. Countdown subscriptions share one CompositeDisposable; detachView clears
 * it and nulls mView, which is why every network callback returns early when mView is null.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ForgetPwdPinPresenter extends ForgetPwdPinContract.Presenter {
    /**
     * Set in attachView and nulled in detachView. Network replies can arrive after detach, so
     * their callbacks test it for null.
     */
    ForgetPwdPinContract.View mView;

    @Inject
    APPModel mModel;

    @Inject
    public ForgetPwdPinPresenter() {
    }

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(ForgetPwdPinContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // The view is dropped and the model destroyed, then the countdown subscriptions are
        // cleared so no further tick updates the screen.
        mModel.destroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private String mRandomNumber;
    private String mCc;
    private String mMobile;
    private String mEmail;

    @Override
    void initData(String randomNumber, String cc, String mobile, String email) {
        mRandomNumber = randomNumber;
        mCc = cc;
        mMobile = mobile;
        mEmail = email;
        // The countdown starts on every initData call, without sending a code from here.
        countDown();
    }

    private Timer timer;
    private Date requestTime;

    void countDown() {
        // interval emits 0, 1, 2 and so on, one second apart, starting at once. take(61) stops
        // after 61 ticks, and map turns tick n into 60 - n, so the button shows 60s down to 0s and
        // onComplete then enables it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long aLong) throws Exception {
                return 60 - aLong.intValue();
            }
        })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding each subscription to the composite lets detachView stop it.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mView.updatePinButton(integer + "s", false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.updatePinButton(Fastgo.getContext().getString(R.string.发送验证码), true);
                    }

                    @Override
                    public void onComplete() {
                        mView.updatePinButton(Fastgo.getContext().getString(R.string.发送验证码), true);
                    }
                });

    }

    @Override
    void verCode(String pin) {

        // A blank or whitespace-only email selects the mobile check.
        if(!StringUtils.isTrimEmpty(mEmail)){
            verEmailCode(pin);
        } else{
            verMobileCode(pin);
        }
    }

    void verEmailCode(String pin){
        // Shows a waiting state, then sends the email, the typed pin and the stored random number.
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel()
                .checkValuidCodeWithEmail(mEmail,
                        pin,
                        mRandomNumber,
                        new CommonSubscriber<Object>(true) {
                            @Override
                            public void onNext(Object s) {
                                if (mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                mView.clearAllInput();

                                // The boxes are cleared before navigating, and the reply's
                                // toString() becomes the token. On this path the country code and
                                // mobile are passed as empty strings.
                                String token = s.toString();
                                XToast.success(Fastgo.getContext().getString(R.string.验证成功));
                                mView.toNewPwd("","",mEmail,token);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                // The waiting state stops before the shared subscriber handles the
                                // error. Only an ApiException also clears the boxes, so other
                                // failures keep the typed digits.
                                super.onError(e);
                                if(e instanceof ApiException){
                                    mView.clearAllInput();
                                }

                            }
                        });
    }

    void verMobileCode(String pin){
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel()
                .checkValuidCode(mRandomNumber,
                        pin,
                        mMobile,
                        2,
                        new CommonSubscriber<Object>(true) {
                            @Override
                            public void onNext(Object s) {
                                if (mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                mView.clearAllInput();

                                String token = s.toString();
                                XToast.success(Fastgo.getContext().getString(R.string.验证成功));
                                mView.toNewPwd(mCc,mMobile,"",token);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                super.onError(e);
                                if(e instanceof ApiException){
                                    mView.clearAllInput();
                                }

                            }
                        });
    }

    @Override
    void requestPin() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.获取中));

        // The type value is 2, or 5 when mEmail has any characters, even just spaces.
        int seclience_type = 2;
        if (!StringUtils.isEmpty(mEmail)) {
            seclience_type = 5;
        }
        mModel.getHttpModel()
                .sendSingleSms(mRandomNumber,
                        mEmail,
                        mCc,
                        mMobile,
                        seclience_type,
                        new CommonSubscriber<Object>(true) {

                            @Override
                            public void onNext(Object result) {
                                if (mView == null) {
                                    return;
                                }
                                mView.stopWaiting();
                                // After a successful send the countdown restarts, keeping the
                                // button disabled for another 60 seconds.
                                countDown();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                super.onError(e);
                                // The activity disabled the button on tap, so on failure it is
                                // enabled again with the label the countdown ends with, allowing a
                                // retry.
                                mView.updatePinButton(Fastgo.getContext().getString(R.string.发送验证码), true);
                            }
                        });
    }
}
