/*
 * Keeps the attached home view. On initData it reads the current device from LocalUserManager and
 * hands it straight to the view. Detaching drops the view and destroys the injected model.
 */
package calremex.zallavia.com.module_local.business.home;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

@FragmentScope
public class LocalHomePresenter extends LocalHomeContract.Presenter{
    @Inject
    APPModel mModel;
    LocalHomeContract.View mView;

    @Inject
    public LocalHomePresenter() {
    }

    @Override
    public void attachView(LocalHomeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.destroy();
    }

    @Override
    void initData() {
        mView.updateDevice(LocalUserManager.getDevice());
    }
}
