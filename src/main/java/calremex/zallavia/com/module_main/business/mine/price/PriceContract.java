/*
 * Pairs the price screen's view and presenter. The view receives a User to display and a list of
 * currency choices to show as a menu. The presenter loads the profile, validates and saves a
 * price, fetches the currencies and saves the choice made at a list position.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.User;

public interface PriceContract {
    interface View extends BaseView {

        void showPrice(User user);

        void openCurrencyMenuV(List<CommonItemEntity> items);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void loadPersonInfo();

        abstract String checkPrice(String msg);

        abstract void updatePrice(double newPrice);

        abstract void changeCurrencyType();

        abstract void updateCurrency(int position);
    }
}
