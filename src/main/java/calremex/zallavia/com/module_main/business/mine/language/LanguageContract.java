/*
 * Declares the view callbacks and presenter operations for the language screen. The presenter
 * methods are package-private and abstract, so only classes in this package can override them.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.LanguageEntity;

public interface LanguageContract {

    interface View extends BaseView {
        /**
         * Receives the full row list, with row i matching presenter index i.
         */
        void showLanaguage(List<LanguageEntity> list);

        void toFinish();
    }

    public abstract class Presenter extends BasePresenter<View> {
        abstract void initData();

        abstract void selectLanguage(int index);

        abstract int languageHasSelected();

        abstract void followSystemDeal();
    }
}
