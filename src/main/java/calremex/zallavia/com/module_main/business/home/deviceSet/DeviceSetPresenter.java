/*
 * Loads a device's setting groups and turns them into pager tabs. setUpData stores its arguments,
 * shows a waiting state and requests the groups. A non-empty result replaces mSettingListEntities,
 * and successDeal then builds one list fragment per group, plus one time-setting fragment when
 * isStorage is true. An empty result or an error calls the view's errorTip, whose reload button
 * calls setUpData again.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonListEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

@ActivityScope
public class DeviceSetPresenter extends DeviceSetContract.Presenter {
    @Inject
    APPModel mModel;
    DeviceSetContract.View mView;
    /**
     * Kept from the last setUpData call so that successDeal can hand it to every fragment.
     */
    long deviceId = -1;
    boolean isStorage;
    /**
     * Refilled only when a non-empty list arrives. Empty or failed loads leave the previous groups
     * in place.
     */
    private List<CommonListEntity> mSettingListEntities = new ArrayList<>();

    @Inject
    public DeviceSetPresenter() {
    }

    @Override
    public void attachView(DeviceSetContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mModel.destroy();
    }

    @Override
    void setUpData(long deviceId, boolean isStorage) {
        this.deviceId = deviceId;
        this.isStorage = isStorage;
        // The view is used directly here, so attachView must have run before setUpData.
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().getDeviceSettingInfo(deviceId, new CommonSubscriber<List<CommonListEntity>>() {
            @Override
            public void onNext(List<CommonListEntity> list) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // Null and empty responses both count as a failure and show errorTip.
                if (list != null && list.size() > 0) {
                    mSettingListEntities.clear();
                    mSettingListEntities.addAll(list);
                    successDeal();
                } else {
                    mView.errorTip();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.stopWaiting();
                mView.errorTip();
            }
        });

    }

    private void successDeal() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<SimpleFragment> fragments = new ArrayList<>();
        // Example: two groups give titles [g0, g1] and list fragments with positions 0 and 1. When
        // isStorage is true, an extra tab follows at index 2.
        for (int i = 0; i < mSettingListEntities.size(); i++) {
            titles.add(mSettingListEntities.get(i).getTitle());
            SimpleFragment fragment = RouterMgr.get().deviceSetListFrafment(deviceId, i);
            Bundle bundle = new Bundle();
            bundle.putLong("deviceId", deviceId);
            bundle.putInt("position", i);
            // setArguments replaces any earlier arguments, so this Bundle alone carries deviceId
            // and position.
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        if (isStorage) {
            titles.add(Fastgo.getContext().getString(R.string.充放电设置));
            SimpleFragment fragment = RouterMgr.get().deviceTimeSetFrafment(deviceId);
            Bundle bundle = new Bundle();
            bundle.putLong("deviceId", deviceId);
            // This tab's Bundle carries deviceId only, with no position.
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // titles and fragments have the same length and pair up by index.
        mView.setupViewPager(titles, fragments);
    }
}
