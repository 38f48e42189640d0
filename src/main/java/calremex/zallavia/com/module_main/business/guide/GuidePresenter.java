/*
 * Activity-scoped presenter that decides where the user goes after the guide.
 */
package calremex.zallavia.com.module_main.business.guide;

import com.blankj.utilcode.util.StringUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class GuidePresenter extends GuideContract.Presenter {
    @Inject
    APPModel mModel;
    GuideContract.View mView;

    @Inject
    public GuidePresenter() {

    }

    @Override
    public void attachView(GuideContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void checkLogin() {
        // Requires an attached view. A stored authorization that is non-empty after trimming
        // counts as logged in and leads to toMain; null, "" or "  " leads to toLogin.
        if (!StringUtils.isTrimEmpty(LocalUserManager.getAuthorization())) {
            mView.toMain();
        } else {
            mView.toLogin();
        }

    }
}
