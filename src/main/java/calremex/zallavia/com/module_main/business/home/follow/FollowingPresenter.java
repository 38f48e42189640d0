/*
 * Loads the following-devices list page by page from the HTTP model and keeps the rows gathered so
 * far. It also holds one filter object that the filter menu edits and every list request reads.
 * Type, status and serial-number choices change mDeviceFilterData, and confirmFilter saves them
 * before reloading from page 1. Each successful response updates the page index, replaces or
 * extends the raw list, rebuilds the display list and sends it to the view with a has-more flag.
 * attachView must run before any loading call, because loading starts by calling mView.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceFilterData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListInfo;
import calremex.zallavia.com.module_main.model.entity.device.DeviceStatus;
import calremex.zallavia.com.module_main.model.entity.device.DeviceType;
import calremex.zallavia.com.module_main.utils.DeviceUtils;

@ActivityScope
public class FollowingPresenter extends FollowingContract.Presenter {

    @Inject
    APPModel mModel;
    FollowingContract.View mView;
    /**
     * Holds the last page loaded with success. It is 0 before any load, so a first loadMore asks
     * for page 1.
     */
    int mPageIndex = 0;
    /**
     * The total from the last response, compared with the row count to work out hasMore.
     */
    int mTotal;
    final int mPageSize = 10;
    /**
     * Raw rows across all loaded pages, and the list that item clicks index into. It stays null
     * until the first successful response.
     */
    List<ListDevice> mDeviceList;
    /**
     * Display wrappers rebuilt from mDeviceList on every response. The same list instance is
     * reused and passed to the view each time.
     */
    List<DeviceListEntity> mDatas;
    DeviceFilterData mDeviceFilterData;
    @Inject
    public FollowingPresenter() {
        // The filter object is created once and lives as long as the presenter, so menu choices
        // persist between openings.
        mDeviceFilterData = new DeviceFilterData();
    }

    @Override
    public void attachView(FollowingContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Detaching also destroys the model, so its work ends along with the view.
        mModel.destroy();
    }

    @Override
    void refresh() {
        // Page 1 is one of the two indexes that make updateDeviceList drop the earlier rows.
        loadFollowing(1);
    }

    @Override
    void loadMore() {
        // mPageIndex changes only on success, so a failed load-more asks for the same page again
        // next time.
        loadFollowing(mPageIndex + 1);
    }

    @Override
    void clearFilter() {

    }

    @Override
    void loadFilterData() {
        // The two requests run independently. Each fills its own half of the filter data, and the
        // half whose request fails stays as it was.
        loadDeviceStatusList();
        loadDeviceTypes();
    }

    void loadDeviceTypes() {
        mModel.getHttpModel().loadDeviceTypeList(new CommonSubscriber<List<DeviceType>>() {
            @Override
            public void onNext(List<DeviceType> deviceTypes) {
                mDeviceFilterData.setTypeDataList(deviceTypes);
            }
        });
    }

    void loadDeviceStatusList() {
        mModel.getHttpModel().loadDeviceStatusList(new CommonSubscriber<List<DeviceStatus>>() {
            @Override
            public void onNext(List<DeviceStatus> list) {
                mDeviceFilterData.setStatusDataList(list);
            }
        });
    }


    /**
     * 过滤项按钮的操作
     */
    @Override
    void toFilter() {
        // 重新获取全局过滤项
        mDeviceFilterData.fetcheOrignalFilter();

        // 弹出过滤菜单
        if (mDeviceFilterData == null
                || mDeviceFilterData.getTypeDataList() == null
                || mDeviceFilterData.getStatusDataList() == null) {
            // If either list is missing, both requests are started again and the user is asked to
            // retry, so no half-filled menu opens.
            loadFilterData();
            XToast.error(Fastgo.getContext().getString(R.string.暂无数据刷新试试));
            return;
        }
        mView.showFilterView(mDeviceFilterData);
    }

    @Override
    void clickDeviceType() {
        // 弹出设备类型列表供选择
        if (mDeviceFilterData == null
                || mDeviceFilterData.getTypeDataList() == null) {
            // Without type data only the type request is repeated, and this tap opens no menu.
            loadDeviceTypes();
            return;
        }

        // 选择框
        List<DeviceType> list = new ArrayList<>();
        for (DeviceType data : mDeviceFilterData.getTypeDataList()) {
            list.add(data);
        }
        // 全部选项
        list.add(new DeviceType(null, Fastgo.getContext().getString(R.string.全部)));
        mView.openMenuV(list);
    }

    @Override
    void selectedDeviceType(int position) {
        // Example: with 5 types the menu shows 6 entries. Position 5 equals the size and clears
        // the type to null, while positions 0 to 4 pick that type.
        mDeviceFilterData.setDeviceType(position == mDeviceFilterData.getTypeDataList().size() ?
                null : mDeviceFilterData.getTypeDataList().get(position));
        mView.showFilterView(mDeviceFilterData);
    }

    @Override
    void selectedDeviceStatus(int position, boolean add) {
        mDeviceFilterData.selectedStatus(position, add);
        mView.showFilterView(mDeviceFilterData);
    }

    @Override
    void editDeviceSn(String s) {
        // The value is only stored here, with no request or redraw. The next loadFollowing call
        // reads it.
        mDeviceFilterData.setDeviceSn(s);
    }

    @Override
    void itemOnClick(int position) {
        // Positions at or beyond the loaded row count are ignored.
        if (position < mDeviceList.size()) {
            mView.toDevice(mDeviceList.get(position).getDeviceId());
        }
    }

    @Override
    void itemSettingOnClick(int position) {
        if (position < mDeviceList.size()) {
            ListDevice device = mDeviceList.get(position);
            // 1 = 离线
            if (device.getStatusCode() == 1) {
                XToast.error(Fastgo.getContext().getString(R.string.离线));
                return;
            }
            // The storage flag comes from the device's type code and goes to the control screen.
            mView.toDeviceControl(
                    device.getDeviceId(),
                    DeviceUtils.isStorageDevice(device.getDeviceType())
            );
        }
    }

    @Override
    void resetFilter() {
        mDeviceFilterData.clearFilter();
        // The menu is shown again so the cleared choices are visible at once.
        mView.showFilterView(mDeviceFilterData);
    }

    @Override
    void confirmFilter() {
        // 刷新
        mDeviceFilterData.saveFilter();
        // After saving, the list reloads from page 1 so it reflects the new filter.
        refresh();
    }


    /**
     * 获取关注中的设备列表
     *
     * @param pageIndex
     */
    void loadFollowing(final int pageIndex) {
        // The waiting indicator is stopped in both the success and the error callback.
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().loadFollowListInfo(
                pageIndex,
                mPageSize,
                mDeviceFilterData.getDeviceType() == null ? null
                        : mDeviceFilterData.getDeviceType().getDeviceTypeCode(),
                mDeviceFilterData.getDeviceSn(),
                mDeviceFilterData.getStatusSelected(),
                new CommonSubscriber<DeviceListInfo>() {

                    @Override
                    public void onNext(DeviceListInfo info) {
                        // The response can arrive after detachView. This check keeps it from
                        // touching the view or the list state.
                        if (mView == null) return;
                        mView.stopWaiting();

                        mPageIndex = pageIndex;
                        updateDeviceList(pageIndex, info);
                        translate();
                        // Example: total 23 with page size 10. After page 1 there are 10 rows and
                        // 10 < 23, so more can load. After page 3 there are 23 rows, so hasMore is
                        // false.
                        mView.showDeviceList(mDatas, mDatas.size() < mTotal);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.stopWaiting();
                        // Once the waiting view is stopped, the subscriber's shared error handling
                        // runs.
                        super.onError(e);
                    }
                });
    }

    /**
     * 更新
     *
     * @param mPageIndex
     * @param info
     */
    void updateDeviceList(int mPageIndex, DeviceListInfo info) {
        // The total is taken from every response, so a changed server count updates hasMore.
        this.mTotal = info.getTotal();

        if (mDeviceList == null) mDeviceList = new ArrayList<>();

        // Both 0 and 1 count as a first page and replace the old rows. Any higher page appends.
        if ((mPageIndex == 0) || (mPageIndex == 1)) {
            // 刷新
            mDeviceList.clear();
        }

        this.mPageIndex = mPageIndex;
        mDeviceList.addAll(info.getResult());
    }

    /**
     * 转换
     */
    void translate() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        // Every row gets item type 4 and the whole raw list is wrapped again, so the view always
        // receives all loaded rows, not just the new page.
        for (ListDevice device : mDeviceList) {
            mDatas.add(new DeviceListEntity(4, device));
        }
    }
}
