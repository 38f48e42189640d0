package calremex.zallavia.com.module_main.business.home.plantBuild;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;

/**
 * Pairs the plant-setup screen with its presenter; positions passed either way are indexes into
 * the list given to showData.
 */
public interface PlantBuildContract {


    /**
     * Screen side: opens inputs, menus and the image picker for a row, then redraws only that row
     * through updateItem.
     */
    interface View extends BaseView {
        /**
         * 展示电站信息
         * */
        void showData(List<PlantInfoEntity> datas);

        /**
         *弹出某项输入框
         * @param position list下标
         * */
        void toInput(int position);

        /**
         *弹出菜单列表
         * @param position list下标
         * @param menuStrings 菜单内容
         * */
        void toMenu(int position, String[] menuStrings);

        /***
         *弹出菜单表单
         * @param position list下标
         * @param list 菜单内容
         * */
        void openMenuV(int position, List<CommonItemEntity> list);

        /**
         *选择电站图片
         * */
        void selectImage();

        /**
         * 通知更新某一项
         * @param position list下标
         * */
        void updateItem(int position);

        /**
         * 是否开启
         * */
        void updateActice(boolean enable);

        /**
         * 完成 activity
         * */
        void toFinish();

        /**
         * 错误请求提示
         * */
        void errorTip(String error);

        /**
         * 对话框
         * @param content 内容
         */
        void dialogTip(String content);

        /**
         * 询问是否添加采集器
         * */
        void askToAddCollector(String sn);

        boolean isActive();

    }

    /**
     * Form side: keeps the entered values, checks input and submits; it talks to the screen only
     * through View.
     */
    abstract class Presenter extends BasePresenter<View> {

        /**
         *提交
         * */
        abstract void submit();

        /**
         *保存地址
         * */
        abstract void saveAddress(double latitude, double longitude, String code, String province);

        /**
         *保存选项 电站类型
         * @param position list下标
         * @param id 选项获取
         * */
        abstract void itemMenuSelect(int position, int id);

        /**
         *更新选项 电站类型
         * */
        abstract void updateLanguage();

        /**
         * 保存提交的内容
         * @param position list下标
         * */
        abstract void saveStr(int position);

        /**
         *保存图片路径
         */
        abstract void saveImagePath(String imagePath);

        /**
         * 单击 item
         * @param position List 下标
         */
        abstract void itemOnClick(int position);

        /**
         * 检验输入是否合法
         * @param type 输入类型
         * @param content 内容
         * @return 错误信息
         */
        abstract String checkInput(int type, String content);

        /**
         * 获取旧汉字内容
         */
        abstract String getOldStr(int type);

        /**
         * 定位
         */
        abstract void updateLocationMsg(double latitude, double longitude, String structTreeCode, String countryEnglish);

        /**
         * 添加采集器
         */
        abstract void addCollector(String sn);


        /**
         * 获得最初电站对象
         */
        abstract void oriData();


        /**
         * 建立检测
         * @param sn sn
         */
        abstract void loadSn(String sn);
    }
}
