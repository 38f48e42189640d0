/*
 * Activity-scoped presenter for the recovery-method screen. It only holds the attached view and
 * the injected APPModel, and detachView drops the view and calls destroy on the model.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class ForgetPwdTypePresenter extends ForgetPwdTypeContract.Presenter {
    @Inject
    APPModel mModel;
    ForgetPwdTypeContract.View mView;

    @Inject
    public ForgetPwdTypePresenter() {

    }

    @Override
    public void attachView(ForgetPwdTypeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Runs after mView is cleared, so a model destroyed here is never used through this view
        // again.
        mModel.destroy();
    }
}
