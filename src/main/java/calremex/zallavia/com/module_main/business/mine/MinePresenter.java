/*
 * Presenter behind the personal page, using LocalUserManager as the shared cache.
 * loadPersonalMainInfo fills the user from the server, and loadPersonalMainData draws from
 * whatever is cached. contectUs fetches the company once and then reuses it, and exitLogin clears
 * the session. Callbacks that touch the view check mView first, since detachView nulls it.
 */
package calremex.zallavia.com.module_main.business.mine;

import com.hwangjr.rxbus.RxBus;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * The personal page: the signed-in user's data, contacting the company, and signing out.
 */
@FragmentScope
public class MinePresenter extends MineContract.Presenter {
    @Inject
    APPModel mModel;
    MineContract.View mView;

    @Inject
    public MinePresenter() {
    }

    @Override
    public void attachView(MineContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    /**
     * Shows what is known of the user now.
     */
    @Override
    void loadPersonalMainData() {
        // Also reached from network callbacks, which may arrive after detachView.
        if (mView == null) {
            return;
        }
        if (LocalUserManager.getUser() != null) {
            mView.showPersonalData();
        } else {
            mView.showPersonalNoData();
        }
    }

    /**
     * Asks the server for the user's data, keeps it, and shows it.
     */
    @Override
    public void loadPersonalMainInfo() {
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>() {
            @Override
            public void onNext(User user) {
                // Cached before the display step, so loadPersonalMainData sees the new user.
                LocalUserManager.setUser(user);
                loadPersonalMainData();
            }

            @Override
            public void onError(Throwable t) {
                // After CommonSubscriber's own error handling, the page still shows the cached
                // user, or the no-data view if there is none.
                super.onError(t);
                loadPersonalMainData();
            }
        });
    }

    /**
     * Signs out: the server forgets the session, the token and example mode are cleared, and the
     * main screen gives way to the login.
     */
    @Override
    void exitLogin() {
        // The response is neither used nor awaited: the local sign-out below happens at once,
        // whatever the server answers.
        mModel.getHttpModel().logout(new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }
        });
        LocalUserManager.clearAuthorization();
        LocalUserManager.setForExample(false);
        // Tells the subscriber of this tag to close the main screen, then routes to login.
        RxBus.get().post("event_code_finish_main", "");
        RouterMgr.get().login();
    }

    /**
     * The company's telephone: the one known, else the server's.
     */
    @Override
    public void contectUs() {
        // Cache hit: no waiting dialog and no request.
        if (LocalUserManager.getCompany() != null) {
            mView.showContactView(LocalUserManager.getCompany());
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.获取中));
        mModel.getHttpModel().fetchCompany(new CommonSubscriber<Company>() {
            @Override
            public void onNext(Company company) {
                // The page may be gone by now; if so, the result is dropped and the company is not
                // cached.
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // Cached, so later calls take the early-return path above.
                LocalUserManager.setCompany(company);
                mView.showContactView(company);
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // Nothing is cached on failure, so the next tap asks the server again.
                mView.errorTip(Fastgo.getContext().getString(R.string.网络异常));
            }
        });
    }

    /**
     * Empty or null when the price is a number with at most five digits before the point, else
     * what is wrong with it.
     */
    @Override
    public String checkPrice(String price) {
        // Blank input, including input of only spaces, gets its own message.
        if (price == null || price.trim().length() == 0) {
            return Fastgo.getContext().getString(R.string.价格不能为空);
        }
        String match = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";
        // For example, "12345.67" has its point at index 5 and passes, while "123456.7" (index 6)
        // and "123456" (no point, length 6) fail. "0" passes through the [0] branch, but "00"
        // matches no branch and fails.
        if (!price.matches(match) || price.indexOf(".") > 5 || (price.indexOf(".") == -1 && price.length() > 5)) {
            return Fastgo.getContext().getString(R.string.无效电价);
        }
        return null;
    }
}
