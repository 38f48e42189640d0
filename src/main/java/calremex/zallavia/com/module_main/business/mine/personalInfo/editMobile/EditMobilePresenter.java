/*
 * Drives the mobile-change flow: validates cc and phone, requests an SMS code and runs a 60-second
 * countdown on the request button. It submits the change only for the cc and phone a code was sent
 * to. loadVerCode records mCC and mMoble after a successful send, and commitAction compares
 * against them, so committing before any successful send only shows a toast. Network callbacks
 * return early once detachView has cleared mView, and detachView also stops the countdown and
 * destroys the model.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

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

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class EditMobilePresenter extends EditMobileContract.Presenter {
    @Inject
    APPModel mModel;
    /**
     * Set by attachView and cleared by detachView; the network callbacks check it before touching
     * the view.
     */
    EditMobileContract.View mView;

    @Inject
    public EditMobilePresenter() {
    }

    /**
     * Holds the countdown subscription so detachView can stop the timer.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    boolean mVerCodeInWaitting = false; //验证码是否在倒计时中
    /**
     * The cc and phone of the last successful code request; both stay null until a send succeeds.
     */
    String mMoble;
    String mCC;

    @Override
    public void attachView(EditMobileContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        mView = null;
        mModel.destroy();
    }

    @Override
    void loadVerCode(String cc,String phoneNum,String vernumber) {
        // Checks run in order: cc empty, cc format, phone empty, phone format. The first failure
        // shows its toast and returns before any request.
        if (StringUtils.isTrimEmpty(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return;
        }
        if (!checkCC(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号格式错误));
            return;
        }

        if (StringUtils.isTrimEmpty(phoneNum)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            return;
        }
        if (!checkPhone(phoneNum)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.发送验证码中));
        // 3 sms_type 修改手机号
        mModel.getHttpModel().sendSingleSms(vernumber, null, cc, phoneNum,3, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.验证码发送成功));
                // Only a successful send records the pair that commitAction later requires, then
                // starts the countdown.
                mMoble = phoneNum;
                mCC = cc;
                countDown();
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // After hiding the waiting dialog, error reporting is left to CommonSubscriber.
                super.onError(e);
            }
        });

    }

    //辅助判断函数

    boolean checkPhone(String phone) {
        if (phone == null) {
            return false;
        }
        // Accepts lengths 6 to 20 inclusive; for example a 5-character number fails and an
        // 11-character one passes. Only the length is checked.
        if (phone.length() > 5 && phone.length() <= 20) {
            return true;
        }
        return false;
    }

    boolean checkCC(String cc) {
        if (cc == null) {
            return false;
        }
        // Accepts 1 to 5 characters; nothing beyond length is checked.
        if (cc.length() > 0 && cc.length() <= 5) {
            return true;
        }
        return false;
    }

    void countDown() {
        // interval emits 0, 1, 2 and so on every second, starting immediately. take(61) keeps 0
        // through 60, which map turns into 60 down to 0. onComplete re-enables the button after
        // the last tick.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return 60 - aLong.intValue();
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick keeps the button disabled and shows the remaining seconds; for
                        // example tick 15 shows 45s.
                        mVerCodeInWaitting = true;
                        mView.requestVerCodeOnClickAble(false);
                        mView.updateRequestCodeText(integer + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error restores the button the same way completion does.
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
    void commitAction(String cc, String phoneNum, String randomNumber, String verCode) {
        //校验手机号
        if (StringUtils.isTrimEmpty(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号不能为空));
            return;
        }
        if (!checkCC(cc)) {
            XToast.error(Fastgo.getContext().getString(R.string.区号格式错误));
            return;
        }

        if (StringUtils.isTrimEmpty(phoneNum)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号不能为空));
            return;
        }
        if (!checkPhone(phoneNum)) {
            XToast.error(Fastgo.getContext().getString(R.string.手机号格式错误));
            return;
        }
        // The code must have been sent to exactly this cc and phone; changing either field after
        // sending leads to the else branch.
        if (mCC != null && mMoble != null && mCC.equals(cc) && mMoble.equals(phoneNum)) {
            if (StringUtils.isTrimEmpty(verCode)) {
                XToast.error(Fastgo.getContext().getString(R.string.验证码不能为空));
                return;
            }
            //全部校验通过
            mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
            // randomNumber is sent along with the code; cc is not part of this request.
            mModel.getHttpModel().updateCustomerMobile(phoneNum, randomNumber, verCode, new CommonSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    if (mView == null) {
                        return;
                    }
                    mView.stopWaiting();
                    mView.commitPhoneAction();
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) {
                        return;
                    }
                    mView.stopWaiting();
                    // An ApiException with code 50404 is handled like success and closes the
                    // screen; every other error shows its message.
                    if (e instanceof ApiException) {
                        if (((ApiException) e).getCode() == 50404) {
                            mView.commitPhoneAction();
                            return;
                        }
                    }
                    XToast.error(e.getMessage());
                }
            });
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.请先获取验证码));
        }

    }
}
