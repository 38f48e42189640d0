/*
 * Keeps the attached view and an injected APPModel for the main screen. detachView clears the view
 * and calls destroy on the model, so mModel must already be injected by then.
 */
package calremex.zallavia.com.module_local.business.main;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_local.model.APPModel;

@ActivityScope
public class LocalMainPresenter extends LocalMainContract.Presenter {

    LocalMainContract.View mView;
    @Inject
    APPModel mModel;

    @Inject
    public LocalMainPresenter() {
    }

    @Override
    public void attachView(LocalMainContract.View view) {
        mView = view;

    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }
}
