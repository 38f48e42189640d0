/*
 * Runs the login screen's logic: it validates the credentials, sends the login request through the
 * model and, on success, stores the account and starts a background profile fetch before opening
 * the main page. Every network result arrives in a subscriber callback. Callbacks that touch the
 * screen first check that a view is still attached, because detachView nulls it and destroys the
 * model. The service status, local protocol list and version lookups follow the same subscriber
 * pattern.
 */
package calremex.zallavia.com.module_main.business.login;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_local.protocol.ProtocolMgr;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.User;

@ActivityScope
public class LoginPresenter extends LoginContract.Presenter {

    @Inject
    APPModel mModel;
    /**
     * Set by attachView and nulled by detachView; login and clickVersionUpdate use it before
     * sending a request, so they need an attached view.
     */
    LoginContract.View mView;


    @Inject
    public LoginPresenter() {
    }


    @Override
    public void attachView(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Callbacks still in flight after this see a null view and return without touching the
        // screen.
        mModel.destroy();
    }

    @Override
    boolean checkLoginParam(String account, String password) {
        // Checks run in order and stop at the first failure, showing one error toast. The account
        // fails first if it is blank or whitespace-only, then if it is over 100 characters after
        // trimming (101 fails, 100 passes). Last, the password fails if it is blank; it has no
        // length limit.
        if (StringUtils.isTrimEmpty(account)) {
            XToast.error(Fastgo.getContext().getString(R.string.账号不能为空));
            return false;
        } else if (account.trim().length() > 100) {
            XToast.error(Fastgo.getContext().getString(R.string.账号错误));
            return false;
        } else if (StringUtils.isTrimEmpty(password)) {
            XToast.error(Fastgo.getContext().getString(R.string.密码不能为空));
            return false;
        }
        return true;
    }

    @Override
    void login(final String account, final String password) {

        if (checkLoginParam(account, password)) {
            LocalUserManager.setForExample(false);
            mView.startWaiting(Fastgo.getContext().getString(R.string.登录中));
            mModel.getHttpModel().login(account, password, new CommonSubscriber<Object>(){

                @Override
                public void onNext(Object o) {
                    if (mView == null) {
                        return;
                    }
                    mView.stopWaiting();
                    // An empty User is stored first, and updateUserData then fills it in from the
                    // profile reply.
                    LocalUserManager.setUser(new User());
                    LocalUserManager.setAccount(account);
                    LocalUserManager.setPassword(password);
                    updateUserData(); //更新用户信息
                    // The main page opens right away, while the profile request started above
                    // finishes in the background.
                    mView.toMain();
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) {
                        return;
                    }
                    mView.stopWaiting();
                    // A server-reported error shows its own message, and shows nothing if that
                    // message is blank. Any other failure shows a network message when offline;
                    // otherwise the default handling runs and a generic failure message is shown.
                    if(e instanceof ApiException){
                        if (!StringUtils.isTrimEmpty(e.getMessage())) {
                            XToast.error(e.getMessage());
                        }
                    }else if(!NetworkUtils.isConnected()){
                        XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                    }else {
                        //其他错误
                        super.onError(e);
                        XToast.error(Fastgo.getContext().getString(R.string.请求失败));
                    }

                }
            });

        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserData() {
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>(true) {
            @Override
            public void onNext(User data) {
                //加载用户数据
                Log.d("personInfo", new Gson().toJson(data));
                // If a user is stored, the fetched fields are copied onto that same object, so the
                // stored instance is kept; otherwise the fetched user itself is stored.
                User user = LocalUserManager.getUser();
                if (user != null) {
                    user.setUserName(data.getUserName());
                    user.setMobile(data.getMobile());
                    user.setBirthday(data.getBirthday());
                    user.setEmail(data.getEmail());
                    user.setHeaderImgUrl(data.getHeaderImgUrl());
                    user.setIncome(data.getIncome());
                    user.setPrice(data.getPrice());
                    user.setCo2(data.getCo2());
                    user.setTree(data.getTree());
                    user.setCoal(data.getCoal());
                    user.setCurrencyType(data.getCurrencyType());
                    user.setCurrencyUnit(data.getCurrencyUnit());
                } else {
                    LocalUserManager.setUser(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    void checkServiceStatus() {
        // A successful reply needs no action.
        mModel.getHttpModel().getSystemStatus(new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object response) {

            }

            @Override
            public void onError(Throwable e) {
                // Only an ApiException with code 1 is handled here, by showing the upgrade view
                // with the error's message; every other failure gets the default handling.
                if (e instanceof ApiException && ((ApiException) e).getCode() == 1) {
                    if (mView == null) {
                        return;
                    }
                    mView.showServiceUpgradeView(e.getLocalizedMessage());
                } else {
                    super.onError(e);
                }
            }
        });
    }

    @Override
    public void updateLocalProtocol() {
        mModel.getHttpModel().listLocalProtocol(new CommonSubscriber<List<LocalProtocol>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<LocalProtocol> response) {
                // This needs no attached view, so the result is applied even after the screen is
                // gone.
                ProtocolMgr.getInstance().updateLocalProtocol(response);
            }
        });
    }

    @Override
    void clickVersionUpdate() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.获取中));
        mModel.getHttpModel().getVersionMessage(new CommonSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // Any difference from the installed version name counts as new, not only a higher
                // one. If 1.2.0 is installed, a reply of 1.2.1 or of 1.1.0 shows the new-version
                // prompt, while 1.2.0 shows the no-update result.
                if (!AppUtils.getAppVersionName().equals(s)) {
                    mView.showNewVersion(s);
                }else {
                    mView.showNoNewVersion();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
            }
        });
    }
}
