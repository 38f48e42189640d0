/*
 * Loads a plant's inverters page by page from the HTTP model and turns them into adapter entries
 * for the view. initData must run first, since it sets the plant id and creates the device list
 * that later calls read. Each load sends the current serial-number filter. A first page replaces
 * the accumulated list and later pages append to it; the view then gets the rebuilt entry list
 * plus whether more pages remain.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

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
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListInfo;

@ActivityScope
public class InverterListPresenter extends InverterListContract.Presenter {
    /**
     * Last page that loaded successfully; loadMore asks for the one after it.
     */
    private int pageIndex;
    private int pageSize = 10;
    private int mTotal;
    private long mPlantId;
    private String sn;
    private List<ListDevice> mDeviceList;
    /**
     * Adapter entries rebuilt by translate from mDeviceList. The same list instance is handed to
     * the view each time.
     */
    private List<DeviceListEntity> mDatas;

    InverterListContract.View mView;

    @Inject
    APPModel mModel;
    @Inject
    public InverterListPresenter() {}

    @Override
    public void attachView(InverterListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void initData(long plantId) {
        mPlantId = plantId;
        mDeviceList = new ArrayList<>();
        loadData(1);
    }

    @Override
    void refresh() {
        loadData(1);
    }

    @Override
    void loadMore() {
        loadData(pageIndex + 1);
    }

    private void loadData(final int index) {
        if (mView == null) {
            return;
        }
        mView.startWaiting("");
        mModel.getHttpModel().listInverter(mPlantId, sn, index, pageSize, new CommonSubscriber<DeviceListInfo>() {
            @Override
            public void onNext(DeviceListInfo info) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                if (info == null) {
                    return;
                }

                // pageIndex changes only after a successful response, so a failed load-more
                // retries the same page next time.
                pageIndex = index;
                mTotal = info.getTotal();
                // Page 0 or 1 replaces the accumulated list; higher pages append to it.
                if (index == 0 || index == 1) {
                    mDeviceList.clear();
                }

                mDeviceList.addAll(info.getResult());
                translate();
                // hasMore compares the loaded count with the server total. After page 2 with page
                // size 10 and a total of 25, 20 < 25 gives true; after page 3, 25 < 25 gives
                // false.
                mView.showDeviceList(mDatas, mDeviceList.size() < mTotal ? true : false);
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) {
                    return;
                }
                super.onError(t);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.系统繁忙));
            }
        });
    }

    @Override
    void itemClick(int position) {
        if (position < mDeviceList.size()) {
            ListDevice listDevice = mDeviceList.get(position);
            // A status code of 1 blocks navigation and shows an error toast instead.
            if (listDevice.getStatusCode() == 1) {
                XToast.error(Fastgo.getContext().getString(R.string.离线));
                return;
            }
            mView.toDevice(mDeviceList.get(position).getDeviceId());
        }
    }

    @Override
    void itemSettingClick(int position) {
        ListDevice listDevice = mDeviceList.get(position);
        if (listDevice.getStatusCode() == 1) {
            XToast.error(Fastgo.getContext().getString(R.string.离线));
            return;
        }
        mView.toDeviceControl(listDevice);
    }

    @Override
    void searchInverter(String sn) {
        // Stored so that later refresh and load-more calls keep the same filter. The clear
        // listener passes an empty string.
        this.sn = sn;
        refresh();
    }

    void translate() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        for (ListDevice listDevice : mDeviceList) {
            // 4: device item type of the list adapter
            mDatas.add(new DeviceListEntity(4, listDevice));
        }
    }
}
