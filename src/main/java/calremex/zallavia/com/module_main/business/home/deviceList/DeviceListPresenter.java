/*
 * Presenter for a plant's device list screen. loadData fetches the plant's collectors, translate
 * flattens them into one list of rows (each collector row followed by its device rows), and that
 * list is handed to the view. The flat list mdatas is the state shared by every position-based
 * action (item click, follow toggle, unbind menu), so positions coming from the view must refer to
 * the list last shown. Every network callback first checks mView, so nothing reaches the view
 * after detachView. Unbind, follow and unfollow are refused with an error toast when
 * LocalUserManager.isForExample() returns true.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.ListLogger;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

/**
 * 设备列表
 */
@ActivityScope
public class DeviceListPresenter extends DeviceListContract.Presenter {

    /**
     * Set through DeviceListPresenter_MembersInjector. It supplies the HTTP model for every
     * request and is destroyed in detachView.
     */
    @Inject
    APPModel mModel;
    /**
     * Null until attachView and again after detachView. Every callback returns early while it is
     * null.
     */
    DeviceListContract.View mView;
    /**
     * Plant last passed to loadData. unBindCollector reuses it for the unbind request and for the
     * reload that follows.
     */
    private long plantId;
    /**
     * The response list from the last non-empty load. translate reorders it in place, so its
     * indices match the index stored in collector rows.
     */
    private List<ListLogger> mCollectors;

    /**
     * Created on the first translate and afterwards cleared and refilled, so the same list object
     * is passed to showData every time.
     */
    List<DeviceListEntity> mdatas;

    @Inject
    public DeviceListPresenter() {
    }

    @Override
    public void attachView(DeviceListContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before the model is destroyed, so any callback that still fires
        // finds no view.
        this.mView = null;
        this.mModel.destroy();
    }

    @Override
    void loadData(long plantId) {
        this.plantId = plantId;
        mModel.getHttpModel().listCollector(plantId, new CommonSubscriber<List<ListLogger>>() {
            @Override
            public void onNext(List<ListLogger> list) {
                if (mView == null) {
                    return;
                }
                // An empty response leaves mCollectors and mdatas as they were.
                if (list.size() == 0) {
                    mView.statusEmpty();
                } else {
                    // The response list itself is kept, and translate and unBindCollector later
                    // mutate it.
                    mCollectors = list;
                    translate();
                    mView.showData(mdatas);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                // The base error handling only runs while a view is attached.
                super.onError(e);
                if (e instanceof ApiException) {
                    // Code 50404 is shown as the empty state instead of the error state.
                    if (((ApiException) e).getCode() == 50404) {
                        mView.statusEmpty();
                        return;
                    }
                }
                mView.statusError();
            }
        });
    }

    /**
     * Rebuilds mdatas from mCollectors. Example: collectors A (no devices) and B (devices d1, d2)
     * give the rows B(3, index 0), d1(6, 0), d2(7, 1), A(1, index 1). A collector row's index is
     * its position in the reordered mCollectors, which unBindCollector relies on. A device row's
     * index is its position under its collector.
     */
    private void translate() {
        if (mdatas == null) {
            mdatas = new ArrayList<>();
        } else {
            mdatas.clear();
        }
        if (mCollectors != null && mCollectors.size() > 0) {
            // collectors without devices are moved to the end of the list
            List<ListLogger> tempList = new ArrayList<>();
            // Iterator.remove lets entries be taken out during the loop. Both groups keep their
            // relative order.
            for (Iterator<ListLogger> iterator = mCollectors.iterator(); iterator.hasNext(); ) {
                ListLogger loggerEntity = iterator.next();
                if (loggerEntity.getStationListDevice() == null || loggerEntity.getStationListDevice().size() == 0) {
                    tempList.add(loggerEntity);
                    iterator.remove();
                }
            }
            // mCollectors is changed in place, so all later indices refer to this new order.
            mCollectors.addAll(tempList);
        }
        for (int i = 0; i < mCollectors.size(); i++) {
            ListLogger loggerEntity = mCollectors.get(i);
            // A null device list counts as zero devices, so the collector gets type 1 and no
            // device rows.
            int size = loggerEntity.getStationListDevice() == null ? 0 : loggerEntity.getStationListDevice().size();
            // 3: collector with devices, 1: collector without devices
            if (size > 0) {
                mdatas.add(new DeviceListEntity(3, loggerEntity, i));
            } else {
                mdatas.add(new DeviceListEntity(1, loggerEntity, i));
            }
            // A collector with exactly one device yields a single type 7 row.
            for (int j = 0; j < size; j++) {
                ListDevice listDevice = loggerEntity.getStationListDevice().get(j);
                // 7: last device of a collector, 6: any other device
                if (j == size - 1) {
                    mdatas.add(new DeviceListEntity(7, listDevice, j));
                } else {
                    mdatas.add(new DeviceListEntity(6, listDevice, j));
                }
            }
        }
    }

    @Override
    void moreAction(int position) {
        List<String> menuList = new ArrayList<>();
        menuList.add(Fastgo.getContext().getString(R.string.采集器解绑));
        mView.showMoreView(menuList, position);
    }

    @Override
    void moreActionClick(int menuIndex, int position) {
        // Any menu index other than 0 is ignored.
        if (menuIndex == 0) {
            DeviceListEntity itemEntity = mdatas.get(position);
            // Only collector rows (types 1 and 3) can be unbound. Device rows do nothing.
            if (itemEntity.getItemType() != 1
                    && itemEntity.getItemType() != 3) {
                return;
            }
            if (LocalUserManager.isForExample()) {
                XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
                return;
            }
            // Passes the collector's index within mCollectors, not the row position, so the
            // success callback removes the right collector.
            unBindCollector(((ListLogger) itemEntity.getData()).getCollectorId(), itemEntity.getIndex());
        }
    }

    /**
     * Unbinds the collector from the stored plantId while the waiting indicator shows.
     */
    private void unBindCollector(long collectorId, int index) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().unBindlingCollector(collectorId, plantId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.解绑成功));
                // Removes the collector by the index captured at click time and redraws from the
                // local list at once. loadData then refreshes from the server.
                mCollectors.remove(index);
                translate();
                mView.showData(mdatas);
                loadData(plantId);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.errorTip(Fastgo.getContext().getString(R.string.解绑失败));
                mView.stopWaiting();
            }
        });
    }

    /**
     * Toggles follow state for a device row. Positions at or beyond the list size and collector
     * rows are ignored. getFollowed() == 0 leads to followDevice, and any other value leads to
     * unfollowDevice.
     */
    void changeFollowStatus(int position) {
        if (position < mdatas.size()) {
            DeviceListEntity itemEntity = mdatas.get(position);
            if (itemEntity.getItemType() == 4
                    || itemEntity.getItemType() == 5
                    || itemEntity.getItemType() == 6
                    || itemEntity.getItemType() == 7) {
                ListDevice device = (ListDevice) itemEntity.getData();
                if (device.getFollowed() == 0) {
                    //没有关注 去关注
                    followDevice(device.getDeviceId(), position);
                } else {
                    //已经关注 取消关注
                    unfollowDevice(device.getDeviceId(), position);
                }
            }
        }
    }

    /**
     * On success, sets followed to 1 on the device at position, re-reading mdatas when the
     * response arrives, and redraws only that row.
     */
    private void followDevice(long deviceId, int position) {
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().focusAttention(deviceId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                DeviceListEntity entity = mdatas.get(position);
                ((ListDevice) entity.getData()).setFollowed(1);
                mView.updateItem(position);
                XToast.success(Fastgo.getContext().getString(R.string.关注成功));
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.关注失败));
            }
        });
    }

    /**
     * Same flow as followDevice, except that followed is set to 0 on success.
     */
    private void unfollowDevice(long deviceId, int position) {
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mModel.getHttpModel().cancelAttention(deviceId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                DeviceListEntity entity = mdatas.get(position);
                ((ListDevice) entity.getData()).setFollowed(0);
                mView.updateItem(position);
                XToast.success(Fastgo.getContext().getString(R.string.取消关注成功));
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.取消关注失败));
            }
        });
    }

    @Override
    void itemClick(int position) {
        if (position < mdatas.size()) {
            DeviceListEntity itemEntity = mdatas.get(position);
            if (itemEntity.getItemType() == 4
                    || itemEntity.getItemType() == 5
                    || itemEntity.getItemType() == 6
                    || itemEntity.getItemType() == 7) {
                ListDevice device = (ListDevice) itemEntity.getData();
                //设备详情页面
                mView.toDeviceDetail(device.getDeviceId());
            }
        }
    }

}
