/*
 * Drives the main screen's session work and is scoped to one activity. attachView and detachView
 * bracket its use; detachView also destroys the model and stops polling. startPolling posts a
 * refresh event on the bus every 15 seconds, tracked in mCompositeDisposable until stopPolling
 * clears it. relogin chains three requests: it looks up the user name for the stored account, logs
 * in with that name and the stored password, then refreshes the stored user profile. Failed login
 * and missing user both end in loginOut.
 */
package calremex.zallavia.com.module_main.business.main;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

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

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.route.RouterMgr;

@ActivityScope
public class MainPresenter extends MainContract.Presenter {

    MainContract.View mView;
    @Inject public MainPresenter() {

    }

    /**
     * Holds only the polling subscriptions, so stopPolling disposes those and nothing else.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @Inject
    APPModel mModel;

    @Override public void attachView(MainContract.View view) {
        mView = view;
    }

    @Override public void detachView() {
        mView = null;
        // The model is destroyed before polling stops, and the view reference is dropped first of
        // all.
        mModel.destroy();
        stopPolling();
    }

    @Override public void setupDatabase() {

    }

    @Override public void startPolling() {
        // Emits 0 at once and then 1, 2, … every 15 seconds. Each call adds another interval, so
        // calling twice without stopPolling posts two refresh events per period.
        Observable.interval(0,15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return aLong.intValue();
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override public void onSubscribe(Disposable d) {
                        // Registering the disposable at subscription time lets stopPolling cancel
                        // the interval even before its first tick.
                        mCompositeDisposable.add(d);
                    }

                    @Override public void onNext(Integer integer) {
                        // The tick count is ignored; subscribers to the refresh tag get an empty
                        // string on each tick.
                        RxBus.get().post("event_code_refresh_polling","");
                    }

                    @Override public void onComplete() {

                    }

                    @Override public void onError(Throwable e) {

                    }
                });

    }

    @Override public void stopPolling() {
        if(mCompositeDisposable != null) {
            // clear, unlike dispose, leaves the container usable, so startPolling can run again
            // after a stop.
            mCompositeDisposable.clear();
        }
    }

    @Override public void relogin() {
        // Without a stored user there is nothing to log in with, so the session is ended instead.
        final User user = LocalUserManager.getUser();
        if (user != null) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.登录中));
            //请求用户名
            mModel.getHttpModel().getUserName(user.getAccount(), new CommonSubscriber<JsonObject>(true) {
                @Override public void onNext(JsonObject jsonObject) {
                    final String userName = jsonObject.get("userName").getAsString();
                    // An empty name only removes the waiting indicator; the user is not logged out
                    // in that case.
                    if (!userName.isEmpty()) {
                        mModel.getHttpModel().login(userName, user.getPassword(), new CommonSubscriber<Object>(true) {
                            @Override public void onNext(Object s) {
                                mView.stopWaiting();
                                // Once login succeeds, the profile refresh is started and the
                                // refresh event is posted without waiting for the profile to
                                // arrive.
                                updateUserData();
                                RxBus.get().post("event_code_refresh","");
                            }

                            @Override public void onError(Throwable e) {
                                mView.stopWaiting();
                                super.onError(e);
                                // A failed login with the looked-up name ends the session. A
                                // failed name lookup, handled below, does not.
                                loginOut();
                            }
                        });
                    } else {
                        mView.stopWaiting();
                    }
                }

                @Override public void onError(Throwable e) {
                    mView.stopWaiting();
                    super.onError(e);
                }
            });
        } else {
            loginOut();
        }
    }

    @Override public void loginOut() {
        // Stored authorization is cleared first, then the main route is opened. The finish event
        // closes MainActivity, and the login screen is opened last.
        LocalUserManager.clearAuthorization();
        RouterMgr.get().main();
        RxBus.get().post("event_code_finish_main","");
        RouterMgr.get().login();
    }

    /**
     * Fetches the profile from the server and copies twelve display and account fields onto the
     * stored user in place. Fields that are not copied, such as the account and password relogin
     * reads, keep their values. With no stored user, the fetched one is stored as is.
     */
    private void updateUserData() {
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>() {
            @Override public void onNext(User info) {
                Log.d("personInfo", new Gson().toJson(info));
                User user = LocalUserManager.getUser();
                if (user != null) {
                    user.setUserName(info.getUserName());
                    user.setMobile(info.getMobile());
                    user.setBirthday(info.getBirthday());
                    user.setEmail(info.getEmail());
                    user.setHeaderImgUrl(info.getHeaderImgUrl());
                    user.setIncome(info.getIncome());
                    user.setPrice(info.getPrice());
                    user.setCo2(info.getCo2());
                    user.setTree(info.getTree());
                    user.setCoal(info.getCoal());
                    user.setCurrencyType(info.getCurrencyType());
                    user.setCurrencyUnit(info.getCurrencyUnit());
                } else {
                    LocalUserManager.setUser(info);
                }
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
