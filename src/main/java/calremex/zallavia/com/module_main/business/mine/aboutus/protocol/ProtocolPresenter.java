/*
 * Activity-scoped presenter that keeps the attached view and an injected APPModel. Detaching
 * clears the view and then calls destroy on the model.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ProtocolPresenter extends ProtocolContract.Presenter {
    @Inject
    APPModel mModel;

    ProtocolContract.View mView;

    @Inject
    public ProtocolPresenter() {
    }

    @Override
    public void attachView(ProtocolContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // Runs after mView is nulled, so any later view call from this presenter would throw.
        mModel.destroy();
    }
}
