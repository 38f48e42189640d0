/*
 * Drives a Wi-Fi setup screen: a self-rescheduling Handler task fetches the current connection and
 * the hotspot list from the remote model. Each response updates mCurrentWifi or mWifiList, and
 * translate() rebuilds the shared row list mData from both before it is handed to the view.
 * Picking a hotspot row stores it in selectedWifi and asks the view for a password, which setWifi
 * sends with the SSID before re-running the poll. attachView must come before loadData because
 * every callback calls mView; pause stops the ticks, resume restarts them, and detachView tears
 * down the loop and destroys the model.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.configuration.Config;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.TitleEntity;
import calremex.zallavia.com.module_local.model.entity.WifiInfomation;
import calremex.zallavia.com.module_local.model.entity.WifiList;
import calremex.zallavia.com.module_local.model.entity.listEntity.WifiListEntity;

@ActivityScope
public class WifiYilianPresenter extends WifiYilianContract.Presenter {
    @Inject
    APPModel mModel;
    /**
     * Set by attachView and cleared by detachView.
     */
    WifiYilianContract.View mView;

    private WifiList mWifiList;
    private WifiInfomation mCurrentWifi;
    /**
     * Row list rebuilt in place by translate(); the same list instance goes to the view each time,
     * so positions passed to itemClick index into it.
     */
    private List<WifiListEntity> mData;
    /**
     * Keeps a second request of the same kind from starting while one is in flight, since ticks
     * come every YILIAN_WIFI_SCAN_INTERVAL ms; it and wifiListUpdating are cleared in their
     * success and error callbacks.
     */
    private boolean loadingCurrent = false;
    private boolean wifiListUpdating;

    @Inject
    public WifiYilianPresenter() {
    }

    @Override
    public void attachView(WifiYilianContract.View view) {
        mView = view;
    }


    @Override
    public void detachView() {
        // Removing the pending tick before nulling the fields stops the loop, and nulling them
        // makes the next startLoadWifiData build a fresh Handler and runnable.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
        runnable = null;
        mView = null;
        mModel.destroy();
    }

    /**
     * Hotspot chosen in itemClick; passwordReuslt reads its SSID, so a click must come before the
     * password result.
     */
    private WifiInfomation selectedWifi;

    @Override
    void loadData() {
        // The waiting indicator is shown only on the first load; later resumes refresh without it,
        // and only getWifiList's callbacks stop it.
        if (first) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
            first = false;
        }
        refreshWifiData();
    }

    void refreshWifiData() {
        startLoadWifiData();
    }

    private Handler handler;
    private Runnable runnable;
    private boolean first = true;

    void startLoadWifiData() {

        // new Handler() binds to the calling thread's Looper, so the ticks and the view updates
        // they trigger run on that thread.
        if (handler == null)
            handler = new Handler();

        // The null check keeps one polling chain per presenter: the runnable is created once and
        // reschedules itself; a later call drops any pending tick and runs it again.
        if (runnable == null) {
            // Polls the current connection and the hotspot list periodically
            runnable = new Runnable() {
                @Override
                public void run() {
                    loadCurrentConnection();
                    getWifiList();
                    // The next tick is queued once both requests are started, not once they
                    // finish, so the in-flight flags decide whether a tick actually sends
                    // anything.
                    handler.postDelayed(this, Config.YILIAN_WIFI_SCAN_INTERVAL);
                }
            };
            // Runs the first tick at once instead of waiting one interval.
            runnable.run();
        } else {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
    }

    void loadCurrentConnection() {
        if (loadingCurrent) return;
        loadingCurrent = true;
        mModel.getRemoteModel().getCurrentWifi_yilian(new Consumer<WifiInfomation>() {
            @Override
            public void accept(WifiInfomation infomation) throws Exception {
                loadingCurrent = false;
                mCurrentWifi = infomation;
                translate();
                mView.showWifi(mData);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadingCurrent = false;
                // A failed poll drops the current connection, so the next translate leaves out its
                // row.
                mCurrentWifi = null;
                translate();
                mView.showWifi(mData);
            }
        });
    }

    void getWifiList() {
        if (wifiListUpdating) return;
        wifiListUpdating = true;
        mModel.getRemoteModel().getWifiList_yilian(new Consumer<WifiList>() {
            @Override
            public void accept(WifiList wifis) throws Exception {
                // Stopping the indicator here means the first-load spinner stays until the hotspot
                // list answers or fails.
                mView.stopWaiting();
                mWifiList = wifis;
                translate();
                mView.showWifi(mData);
                wifiListUpdating = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // mWifiList keeps its last value on failure, so the hotspot rows from the previous
                // successful poll remain.
                mView.stopWaiting();
                wifiListUpdating = false;
            }
        });
    }

    void setWifi(String ssid, String key) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getRemoteModel().setWifiConnection(ssid, key, new Consumer<LinkedTreeMap<String, String>>() {
            @Override
            public void accept(LinkedTreeMap<String, String> stringStringLinkedTreeMap) throws Exception {
                mView.stopWaiting();
                GsonBuilder builder = new GsonBuilder();
                builder.enableComplexMapKeySerialization();
                Gson gson = builder.create();
                // The reply map is serialized back to JSON and parsed into WifiSetStatus to read
                // its status field; only the exact string ok counts as success.
                WifiSetStatus wifiSetStatus = gson.fromJson(gson.toJson(stringStringLinkedTreeMap),WifiSetStatus.class);
                if (wifiSetStatus.getStatus().equals("ok")) {
                    mView.showSetSuccess();
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.连接失败));
                }
                // Runs a tick at once so the new connection state is fetched without waiting for
                // the next interval.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            }
        });

    }

    @Override
    public void lostConnection() {
        mView.stopWaiting();
        // Clears the remote model's state when the connection is reported lost.
        mModel.getRemoteModel().clear();
    }

    @Override
    void resume() {
        loadData();
    }

    @Override
    void pause() {
        // Only removes the queued tick; handler and runnable are kept so resume can restart the
        // same loop through loadData.
        if (runnable != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    void itemClick(int position) {
        // Positions past the end of mData are ignored.
        if (position >= mData.size())
            return;
        WifiListEntity entity = mData.get(position);

        // Skips titles (type 1) and the first two positions: with a current connection the rows
        // start title, current, title, so position 2 is filtered by its type; without one,
        // positions 0 and 1 are both titles. Example: a click at 3 with a current connection
        // selects the first hotspot.
        if (position > 1 &&
                entity.getItemType() != 1) {
            selectedWifi = (WifiInfomation) entity.getData();
            // Marks the entry so the view can highlight it; the flag lives on the shared
            // WifiInfomation object and is not reset here.
            selectedWifi.selected = true;
            mView.notifyDataChange(position);
            mView.showPasswordView();
        }
    }

    /**
     * Row types: 1 title, 2 single entry (the current connection or a lone hotspot), 3 first, 4
     * middle and 5 last hotspot of a longer list. Example: a current connection plus three
     * hotspots yields 1, 2, 1, 3, 4, 5.
     */
    void translate() {
        if (mData == null)
            mData = new ArrayList<>();
        else mData.clear();
        TitleEntity connectedTitleEntity = new TitleEntity(Fastgo.getContext().getString(R.string.当前连接), R.mipmap.icon_local_currentconnection);
        mData.add(new WifiListEntity(1, connectedTitleEntity));
        if (mCurrentWifi != null) {
            // The state text is replaced by its localized form on the shared mCurrentWifi object;
            // other values pass through unchanged, and an already localized value matches neither
            // literal.
            if (mCurrentWifi.getState().equals("disconnected")) {
                mCurrentWifi.setState(Fastgo.getContext().getString(R.string.未连接));
            } else if (mCurrentWifi.getState().equals("connected")) {
                mCurrentWifi.setState(Fastgo.getContext().getString(R.string.已连接));
            }
            mData.add(new WifiListEntity(2, mCurrentWifi));
        }
        TitleEntity scannedTitleEntity = new TitleEntity(Fastgo.getContext().getString(R.string.热点列表), R.mipmap.icon_local_hotspot);
        mData.add(new WifiListEntity(1, scannedTitleEntity));
        if (mWifiList != null) {
            // A lone hotspot gets the single-row type 2 instead of first/last types; an empty list
            // adds no rows under the title.
            if (mWifiList.getAp().size() == 1) {
                WifiInfomation infomation = mWifiList.getAp().get(0);
                mData.add(new WifiListEntity(2, infomation));
            } else if (mCurrentWifi != null) {
                List<WifiInfomation> infomations = new ArrayList<>();
                for (WifiInfomation infomation : mWifiList.getAp()) {
                    infomations.add(infomation);
                }
                for (int i = 0; i < infomations.size(); i++) {
                    WifiInfomation infomation = infomations.get(i);
                    if (i == 0) {
                        mData.add(new WifiListEntity(3, infomation));
                    } else if (i == mWifiList.getAp().size() - 1) {
                        mData.add(new WifiListEntity(5, infomation));
                    } else {
                        mData.add(new WifiListEntity(4, infomation));
                    }
                }
            } else {
                for (int i = 0; i < mWifiList.getAp().size(); i++) {
                    WifiInfomation infomation = mWifiList.getAp().get(i);
                    if (i == 0) {
                        mData.add(new WifiListEntity(3, infomation));
                    } else if (i == mWifiList.getAp().size() - 1) {
                        mData.add(new WifiListEntity(5, infomation));
                    } else {
                        mData.add(new WifiListEntity(4, infomation));

                    }
                }
            }
        }

    }

    @Override
    void passwordReuslt(String pwd) {
        setWifi(selectedWifi.getSsid(), pwd);
    }

    /**
     * Gson target for the set-connection reply; only its status field is read.
     */
    public static class WifiSetStatus {

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
