/*
 * Backs the code-entry screen by checking an entered code over HTTP by email or by phone,
 * resending codes and driving the 60-second resend countdown. Both check paths share requestTime
 * and timer to throttle repeated submissions. A successful check posts the server's result on
 * RxBus under one event tag, together with the email or phone. Countdown subscriptions live in
 * mCompositeDisposable, which clearCountDown and detachView empty. detachView also drops the view
 * and cancels any pending delayed check, and attachView must come before any call that uses mView.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;

@FragmentScope
public class ForgetPwdPinPresenter extends
        ForgetPwdPinContract.Presenter {


    /**
     * Its HTTP model performs every request here; destroyed in detachView.
     */
    @Inject
    APPModel mModel;
    ForgetPwdPinContract.View mView;
    /**
     * Holds only countdown subscriptions; clear rather than dispose is used, so later countdowns
     * can still be added.
     */
    private CompositeDisposable mCompositeDisposable=new CompositeDisposable();
    @Inject
    public ForgetPwdPinPresenter() {
    }

    @Override
    public void attachView(ForgetPwdPinContract.View mvpView) {
        mView=mvpView;
    }

    @Override
    public void detachView() {
        mView=null;
        mModel.destroy();
        if(mCompositeDisposable!=null){
            mCompositeDisposable.clear();
        }
        // Cancelling keeps a delayed check scheduled by verCode or verPhoneCode from firing after
        // the view is gone.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Time of the last check sent and the pending delayed check, shared by the email and phone
     * paths so one throttle covers both.
     */
    private Date requestTime;
    private Timer timer;

    @Override
    void verCode(final String code, final String email, final String randomNum) {
        // The waiting indicator is shown on every call; the request callbacks hide it.
        mView.startWaiting( Fastgo.getContext().getString(R.string.验证短信验证码));
        // The first call, or one at least 2000 ms after the last check, sends at once. A call
        // within 2000 ms schedules one check 1000 ms later, and further calls while that check is
        // pending are dropped. E.g. checks at 0 ms then 500 ms: the second runs at 1500 ms with
        // the 500 ms call's arguments, and a third at 800 ms is ignored.
        if (requestTime == null) {
            requestTime = new Date();
            requestVerCode(code, email, randomNum);
        } else {
            Date curDate = new Date();

            if (curDate.getTime() - requestTime.getTime() < 2000) {
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread. It records the send time and clears
                            // the field before cancelling the finished Timer, so a later call can
                            // schedule again.
                            requestVerCode(code, email, randomNum);
                            requestTime = new Date();
                            Timer done = timer;
                            timer = null;
                            if (done != null) {
                                done.cancel();
                            }
                        }
                    }, 1000);
                }
            } else {
                requestTime = curDate;
                requestVerCode(code, email, randomNum);
            }
        }
    }
    //短信验证
    @Override
    void verPhoneCode(final String code, final String mobile,final String randomNum,final String ccCode) {
        // Same throttle as verCode, over the same shared fields.
        mView.startWaiting( Fastgo.getContext().getString(R.string.验证短信验证码));
        if (requestTime == null) {
            requestTime = new Date();
            requestVerPhoneCode(code, mobile,ccCode,randomNum);
        } else {
            Date curDate = new Date();

            if (curDate.getTime() - requestTime.getTime() < 2000) {
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            requestVerPhoneCode(code, mobile,ccCode,randomNum);
                            requestTime = new Date();
                            Timer done = timer;
                            timer = null;
                            if (done != null) {
                                done.cancel();
                            }
                        }
                    }, 1000);
                }
            } else {
                requestTime = curDate;
                requestVerPhoneCode(code, mobile,ccCode,randomNum);
            }
        }
    }

    private void requestVerPhoneCode(String code, final String mobile,String ccCode,final String randomNum) {
        // Success stops waiting, clears the boxes and posts the result; failure stops waiting and
        // lets the base subscriber handle the error.
        mModel.getHttpModel().checkValuidCode(randomNum, code, mobile, 2,new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object basicObjectBean) {
                mView.stopWaiting();
                mView.clearAllInput();
                // The response's toString becomes the sign value sent on with the phone number.
                String result=basicObjectBean.toString();
                XToast.success( Fastgo.getContext().getString(R.string
                        .验证成功));
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("key_forget_pwd_phone",mobile);
                jsonObject.addProperty("key_forget_pwd_valuid_sign",result);
                // Posted under the event_code_new_password tag for any RxBus subscriber of that
                // tag.
                RxBus.get().post("event_code_new_password",jsonObject);
            }

            @Override
            public void onError(Throwable t) {
                mView.stopWaiting();
                super.onError(t);
                // Only ApiException clears the boxes; any other error keeps the typed digits so
                // the same code can be resubmitted.
                if (t instanceof ApiException) {
                    mView.clearAllInput();
                }
            }
        });
    }

    private void requestVerCode(String code, final String email, final String randomNum) {
        mModel.getHttpModel().checkValuidCodeWithEmail(email, code, randomNum,
                new CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object basicObjectBean) {
                        mView.stopWaiting();
                        mView.clearAllInput();
                        // Same payload shape as the phone path, but keyed by email.
                        String result=basicObjectBean.toString();
                        XToast.success( Fastgo.getContext().getString(R.string
                                .验证成功));
                        JsonObject jsonObject=new JsonObject();
                        jsonObject.addProperty("key_forget_pwd_email",email);
                        jsonObject.addProperty("key_forget_pwd_valuid_sign",result);
                        RxBus.get().post("event_code_new_password",jsonObject);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.stopWaiting();
                        super.onError(t);
                        // As in the phone path, only ApiException clears the boxes.
                        if (t instanceof ApiException) {
                            mView.clearAllInput();
                        }
                    }
                });
    }

    @Override
    void loadVerCode() {
        // Only starts the countdown; no request is sent here.
        countDown();
    }

    @Override
    void loadVerCodeAgain(String email, String randomNumber) {
        mView.startWaiting( Fastgo.getContext().getString(R.string.发送验证码中));
        // The email resend fills only the email slot and passes 2; the phone resend below passes
        // ccCode and phone instead, with 4.
        mModel.getHttpModel().sendSingleSms(randomNumber, email, null, null, 2, new
                CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object bean) {
                        mView.stopWaiting();
                        XToast.success( Fastgo.getContext().getString(R.string
                                .验证码发送成功));
                        // The countdown starts only after the server confirms the send; on failure
                        // the button stays as it was.
                        countDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.stopWaiting();
                        super.onError(t);
                    }
                });
    }

    @Override
    void loadVerCodeWithPhoneAgain(String phone, String ccCode, String randomNumber) {
        mView.startWaiting( Fastgo.getContext().getString(R.string.发送验证码中));
        mModel.getHttpModel().sendSingleSms(randomNumber, null, ccCode, phone,4, new
                CommonSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object bean) {
                        mView.stopWaiting();
                        XToast.success(Fastgo.getContext().getString(R.string
                                .验证码发送成功));
                        countDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.stopWaiting();
                        super.onError(t);
                    }
                });
    }




    @Override
    void clearCountDown() {
        if (mCompositeDisposable!=null){
            mCompositeDisposable.clear();
        }
    }

    @Override
    void countDown() {
        // Emits 61 ticks, 0 to 60, one second apart starting immediately. map turns them into 60
        // down to 0, so the label runs from 60s to 0s over 60 seconds before onComplete restores
        // it.
        final long time = 60;
        Observable.interval(0, 1,TimeUnit.SECONDS)
                .take(time + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (int) (time - aLong);
                    }
                })
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding each subscription lets clearCountDown and detachView stop it.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick disables the button and shows the remaining seconds.
                        mView.requestVerCodeOnClickAble(false);
                        mView.updateRequestCodeText(integer + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both re-enable the button with the default label.
                        mView.requestVerCodeOnClickAble( true);
                        mView.updateRequestCodeText(Fastgo.getContext().getString(R.string
                                .获取验证码));
                    }

                    @Override
                    public void onComplete() {
                        mView.requestVerCodeOnClickAble( true);
                        mView.updateRequestCodeText(Fastgo.getContext().getString(R.string
                                .获取验证码));
                    }
                });
    }
}
