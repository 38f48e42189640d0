/*
 * Defines what the following-devices screen and its presenter offer each other. The view side
 * takes filter data, pages of devices and navigation requests. The presenter side takes the user's
 * actions. The presenter calls these view methods after its requests finish and after its own
 * state changes.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.device.DeviceFilterData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceType;

public interface FollowingContract {
    /**
     * The presenter also uses the waiting callbacks that this view inherits, calling them around
     * each list request.
     */
    interface View extends StatusView {
        /**
         * 过滤按钮的监听
         * @param data 原始的过滤数据
         */
        void showFilterView(DeviceFilterData data);

        /**
         * hasMore is true while fewer rows have been shown than the total the server reported, so
         * the view can decide whether to allow another page.
         */
        void showDeviceList(List<DeviceListEntity> list, boolean hasMore);

        void toDevice(long deviceId);

        /**
         * storageDevice is the result of the device-type check that the presenter makes before it
         * navigates.
         */
        void toDeviceControl(long deviceId, boolean storageDevice);

        /**
         * The list ends with an extra "all" entry after the real types, so a position equal to the
         * type count means no type filter.
         */
        void openMenuV(List<DeviceType> data);
    }

    /**
     * The abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * 初始化
         */
        abstract void refresh();

        /**
         * 加载更多
         */
        abstract void loadMore();

        /**
         * 加载设备类型列表&状态列表
         */
        abstract void loadFilterData();

        /**
         * 监听过滤按钮
         */
        abstract void toFilter();

        /**
         * 监听设备类型按钮
         */
        abstract void clickDeviceType();

        /**
         * 选中设备类型
         *
         * @param position
         */
        abstract void selectedDeviceType(int position);


        /**
         * 选择设备状态
         *
         * @param position
         * @param add
         */
        abstract void selectedDeviceStatus(int position, boolean add);

        /**
         * 编辑设备SN
         *
         * @param s
         */
        abstract void editDeviceSn(String s);

        /**
         * item 点击监听
         *
         * @param position
         */
        abstract void itemOnClick(int position);

        /**
         * item 设置按钮的监听
         *
         * @param position
         */
        abstract void itemSettingOnClick(int position);

        /**
         * 重置过滤项
         */
        abstract void resetFilter();

        /**
         * 确定过滤项
         */
        abstract void confirmFilter();

        /**
         * 清空过滤项
         */
        abstract void clearFilter();
    }
}
