/*
 * Holds the injected model and the attached view for the type screen without making requests;
 * detachView clears the view and destroys the model.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import javax.inject.Inject;

import calremex.zallavia.com.module_main.model.APPModel;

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
        mModel.destroy();
    }
}
