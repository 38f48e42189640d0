/*
 * Pairs an empty View interface with an abstract Presenter typed on it, so the quick guide screen
 * and its presenter share one contract.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

/**
 * 介绍：快速指南
 */
@SuppressWarnings("all")
public interface QuickGuideContract {
    interface View extends BaseView {

    }
    abstract class Presenter extends BasePresenter<View> {

    }
}
