/*
 * Activity-scoped presenter that holds an injected APPModel and the view it is attached to.
 * detachView clears the view and destroys the model, so the model must not be used after
 * detaching.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_local.model.APPModel;

@ActivityScope
public class WifiSixinPresenter extends WifiSixinContract.Presenter {

    @Inject
    APPModel mModel;
    WifiSixinContract.View mView;

    @Inject
    public WifiSixinPresenter() {
    }

    @Override
    public void attachView(WifiSixinContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // The model is destroyed along with the view, so it is not reused after this presenter
        // detaches.
        mModel.destroy();
    }
}
