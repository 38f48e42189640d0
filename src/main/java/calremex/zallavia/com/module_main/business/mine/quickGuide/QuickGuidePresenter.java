/*
 * Holds the attached view between attachView and detachView, and owns an injected APPModel that it
 * destroys on detach. mModel is set by field injection after the constructor runs, so a bare
 * instance has it null.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * 介绍：快速指南
 */
@ActivityScope
public class QuickGuidePresenter extends QuickGuideContract.Presenter{

    @Inject
    APPModel mModel;

    QuickGuideContract.View mView;


    @Inject
    public QuickGuidePresenter() {

    }

    @Override
    public void attachView(QuickGuideContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Detach drops the view reference and then destroys the model, which relies on mModel
        // having been injected.
        this.mView = null;
        mModel.destroy();
    }

}
