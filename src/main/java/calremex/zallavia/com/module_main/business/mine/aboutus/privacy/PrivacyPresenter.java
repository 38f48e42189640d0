/*
 * Presenter for the privacy screen that keeps the view between attachView and detachView and sends
 * no requests. detachView clears the view and then calls destroy on the injected model, so mModel
 * must be injected before detach.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class PrivacyPresenter extends PrivacyContract.Presenter {
    @Inject
    APPModel mModel;
    PrivacyContract.View mView;

    @Inject
    public PrivacyPresenter() {
    }

    @Override
    public void attachView(PrivacyContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

}
