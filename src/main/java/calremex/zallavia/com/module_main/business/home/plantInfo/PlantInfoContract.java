/*
 * Sets the contract between the plant details screen and its presenter. The view shows data, input
 * screens, menus and dialogs when the presenter asks. The presenter takes row taps, input checks,
 * menu choices, image paths, deletion and time zone choices back from the view. Positions passed
 * between them are adapter positions in the shown list.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;

public interface PlantInfoContract {
    interface View extends StatusView {
        void showData(final List<PlantInfoEntity> entityList);

        void selectImage();

        void toInput(int pos);

        void toMenu(int adapterPos, String[] strings);

        void openMenuV(int adapterPos, List<CommonItemEntity> arrayList);

        /**
         * Set to false while an input screen or menu is open and back to true when it closes;
         * isActive() reports the current state.
         */
        void updateActice(boolean active);

        boolean isActive();

        void errorTip(String str);

        void toFinish();

        /**
         * Asks the user to confirm the change; the answer comes back as one of the two
         * confirmSelectTimeZone methods.
         */
        void checkSelectTimeZone(final String timeZone);
    }

    /**
     * The methods are package-private, so the view that calls them must be in this package.
     */
    abstract class Presenter extends BasePresenter<View> {
        abstract void loadInfo(long id);

        /**
         * 相册\拍照 获取图片的后续操作
         */
        abstract void saveImagePath(String path);

        abstract void itemOnClick(int adapterPos);

        /**
         * Returns the check result for one row's input; the input screen uses it to decide whether
         * to accept the text.
         */
        abstract String checkInput(int getAdapterPos, String input);

        abstract void saveStr(int getAdapterPos, String input);

        abstract String getOldStr(int getAdapterPos);

        /**
         * position is the index chosen in the action sheet, and adapterPos is the row that opened
         * it.
         */
        abstract void itemMenuSelect(int adapterPos, int position);

        abstract void deletePlant();

        abstract void confirmSelectTimeZone(String timeZone);

        abstract void confirmSelectTimeZoneWithClearData(String timeZone);
    }
}
