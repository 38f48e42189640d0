/*
 * Decides where the splash screen goes. updateLanguage sets the tagline and starts the view's
 * timer. animFinish then clears consent when the stored version differs from the installed one.
 * checkVersion either shows the consent dialog or calls checkLogin, which routes by whether a
 * stored authorization exists. agree records consent and the version, then reruns checkVersion.
 */
package calremex.zallavia.com.energy_google.business.splash;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.energy_google.model.APPModel;
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.local.LocalModel;

@ActivityScope
public class SplashPresenter extends SplashContract.Presenter {

    @Inject
    APPModel mModel;
    SplashContract.View mView;
    /**
     * Guards routing, so checkLogin does nothing until the splash timer has ended.
     */
    private boolean mAnimFinish = false;

    @Inject
    public SplashPresenter() {
    }

    @Override
    public void attachView(SplashContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // The injected model is destroyed together with the view detach.
        mModel.destroy();
    }

    @Override
    void checkLogin() {
        // A blank or whitespace-only authorization, for example two spaces, counts as logged out
        // and routes to login.
        if (!StringUtils.isTrimEmpty(LocalUserManager.getAuthorization())) {
            if (mAnimFinish && mView != null) {
                mView.toMain();
            }
        } else {
            if (mAnimFinish && mView != null) {
                mView.toLogin();
            }
        }
    }

    @Override
    void animFinish() {
        mAnimFinish = true;
        checkPreVersion();
    }

    @Override
    void updateLanguage() {
        String sign = "";
        if (LanUtils.getTargetLanguage().equals("zh_CN")) {
            sign = "您的智慧能源云管家";
        } else {
            sign = "Your intelligent cloud manager";
        }
        mView.updateSign(sign);
        if (!LanUtils.languageSelect(LocalModel.getLanguageSelect(), false)) {
            if (mView != null) {
                mView.startAnimAndData();
            }
        }
    }

    void checkPreVersion() {
        String version = AppUtils.getAppVersionName();
        // A fresh install or a changed version name withdraws earlier consent, so the dialog shows
        // again.
        if (LocalUserManager.getVersion() == null || !LocalUserManager.getVersion().equals(version)) {
            LocalUserManager.setmUserProcy(false);
        }
        checkVersion();
    }

    @Override
    void checkVersion() {
        boolean userProcy = LocalUserManager.ismUserProcy();
        if (userProcy) {
            String version = AppUtils.getAppVersionName();
            if (LocalUserManager.getVersion() == null || !LocalUserManager.getVersion().equals(version)) {
                LocalUserManager.setVersion(version);
                mView.showUserProcyView();
            } else {
                checkLogin();
            }
        } else {

            mView.showUserProcyView();
        }
    }

    @Override
    void agree() {
        // After this, checkVersion finds consent and a matching version and goes on to checkLogin.
        LocalUserManager.setmUserProcy(true);
        LocalUserManager.setVersion(AppUtils.getAppVersionName());
        checkVersion();
    }

}
