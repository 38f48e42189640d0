/*
 * Declares the MVP contract for the personal-info screen. The View shows user data and opens
 * editors and pickers for names, images, dates, time zones and menus. The Presenter, attached to a
 * View through BasePresenter, loads and updates the user's fields and handles picker results.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.User;

public interface PersonInfoContract {


    interface View extends StatusView {

        void showPersonInfo(User user, int type);

        void editName(String name);

        void openImage();

        void selectDate();

        void checkSelectTimeZone();

        void openMenuV(int openType, List<CommonItemEntity> menuItems);

        void toEditPassword();

        void toEditMobile();
    }

    /**
     * The abstract members have package access, so a concrete presenter must be declared in this
     * package to implement them.
     */
    abstract class Presenter extends BasePresenter<View>{

        abstract void loadPersonalInfo();

        abstract void updatePersonalInfo();

        abstract String checkNameInput(String name);

        abstract void updateUserName(String userName);

        abstract void updateSex(String sex);

        abstract void updateHeadImg(String path);

        abstract void updateHeaderImgUrl();

        abstract void changeSex();

        abstract void selectedDate(Date selectedDate);

        abstract void selectedValue(int optionValue1, int optionValue2);

        abstract void changeCurrencyType();

        abstract void exitLogin();

        abstract void itemSelected(int dataType);

        abstract void updateMobile(String val, String code, String oldMobile);

        abstract void confirmSelectTimeZone();
    }
}
