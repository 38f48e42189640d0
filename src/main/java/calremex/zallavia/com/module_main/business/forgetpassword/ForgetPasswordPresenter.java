/*
 * Holds the injected model and the attached view between attachView and detachView.
 */
package calremex.zallavia.com.module_main.business.forgetpassword;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * The recovery screen's own presenter: its pages do the work, so it only holds the screen's
 * model, released with the screen.
 */
@ActivityScope
public class ForgetPasswordPresenter extends ForgetPasswordContract.Presenter {
    @Inject
    APPModel mModel;
    ForgetPasswordContract.View mView;

    @Inject
    public ForgetPasswordPresenter() {
    }

    @Override
    public void attachView(ForgetPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // mModel must already be injected, or this throws; afterwards the model is destroyed, so
        // the presenter has no usable model left.
        mModel.destroy();
    }
}
