/*
 * Reads the logger and its devices through APPModel's remote model and keeps a numeric state in
 * mState that gates the screen's clicks. A read runs as a chain: getLogger stores the logger in
 * LocalUserManager and sets state 2, then getDeviceInfo stores the first device and reports the
 * connection, then getLoggerUpgradeState may switch to state 4. Failures set state 3 or close the
 * screen, and lostConneciton returns to state 1. Protocol updates go through the HTTP model into
 * ProtocolMgr.
 */
package calremex.zallavia.com.module_local.business.logger;

import android.os.Handler;
import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.InvInfoList;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.model.entity.LoggerState;
import calremex.zallavia.com.module_local.model.entity.Upgrade;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.ProtocolMgr;

// Logger states: 1 connection lost, 2 logger read, 3 logger read failed, 4 upgrading
@ActivityScope
public class LoggerPresenter extends LoggerContract.Presenter {
    /**
     * Set by attachView and cleared by detachView, which also destroys the model.
     */
    LoggerContract.View mView;
    @Inject
    APPModel mModel;
    /**
     * Holds the last device list received. It is null until the first successful device read, and
     * clickDevice reads it.
     */
    InvInfoList deviceInfo;
    LoggerState mState = new LoggerState();
    int failCount = 0;

    @Inject
    public LoggerPresenter() {
    }

    @Override
    public void attachView(LoggerContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }


    @Override
    void initData() {
        this.getLogger();
    }

    @Override
    void getLogger() {
        // Clears the remote model first, the same step lostConneciton takes, before a new read.
        mModel.getRemoteModel().clear();
        mModel.getRemoteModel().getLogger(new Consumer<Logger>() {
            @Override
            public void accept(Logger logger) throws Exception {
                Log.d("wjw", logger.getSn());
                LocalUserManager.setLogger(logger);
                // State 2 is set before the device list arrives. A click in that gap therefore
                // finds deviceInfo as the previous read left it, or null, which takes
                // clickDevice's retry branch.
                mState.setState(2);
                mView.updateLoggerMsg(logger);

                getDeviceInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("wjw", String.valueOf(throwable.getLocalizedMessage()));
                // On failure no device read follows, and the view shows the "-" placeholders.
                mState.setState(3);
                mView.updateLoggerMsg(null);
            }
        });
    }

    void getDeviceInfo() {
        mModel.getRemoteModel().getDeviceInfo_yilian(new Consumer<InvInfoList>() {
            @Override
            public void accept(InvInfoList invInfoList) throws Exception {
                deviceInfo = invInfoList;
                // Only the first entry is kept: with num 2, inv.get(0) is stored and inv.get(1) is
                // ignored.
                if (deviceInfo.getNum() > 0) {//connected
                    LocalUserManager.setDeviceInfo(deviceInfo.getInv().get(0));
                    getLoggerUpgradeState();
                    mView.updateLoggerConnectedState(true);
                } else {
                    // With no devices the state stays 2, so a later device click reads the device
                    // list again.
                    mView.stopWaiting();
                    LocalUserManager.setDeviceAddress(1);
                    mView.updateLoggerConnectedState(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed device read shows an error and closes the screen.
                XToast.error(Fastgo.getContext().getString(R.string.获取设备失败));
                Log.v("wjw", String.valueOf(throwable.getLocalizedMessage()));
                mView.finishView();
            }
        });
    }

    void getLoggerUpgradeState() {
        mModel.getRemoteModel().getUpgradeState(new Consumer<Upgrade>() {
            @Override
            public void accept(Upgrade upgrade) throws Exception {
                // Only the first device's status is checked. DOWNLOAD or UPGRADE sets state 4, any
                // other status keeps state 2, and a failed request is only logged.
                switch (upgrade.getInv().get(0).getStatus()) {
                    case DOWNLOAD:
                    case UPGRADE:
                        mState.setState(4);
                        mView.updateUpgradeState(true);
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.v("wjw", String.valueOf(throwable.getLocalizedMessage()));
            }
        });
    }

    @Override
    void resetProtocolRequest() {
        mModel.getRemoteModel().inProtocolRequest(false);
    }

    @Override
    void connectedChanged() {
        lostConneciton();
        mView.updateLoggerMsg(null);
    }

    @Override
    void lostConneciton() {
        // Does not touch the view; callers clear the display themselves.
        mState.setState(1);
        mModel.getRemoteModel().clear();
    }

    @Override
    void clickDevice() {

        // State 1 or 3 ignores the click and 4 shows the upgrading message. State 2 opens the
        // device when the last list had entries; otherwise it shows an error and reads the device
        // list again. Any other value does nothing.
        if (mState.getState() == 1 || mState.getState() == 3) {
            // not connected: nothing to do
        } else if (mState.getState() == 4) {
            XToast.error(Fastgo.getContext().getString(R.string.升级中提示语));
        } else if (mState.getState() == 2) {
            if (deviceInfo != null && deviceInfo.getNum() > 0) {
                mView.toDevice();
            } else {
                failCount = 1;
                XToast.error(Fastgo.getContext().getString(R.string.采集器异常));
                getDeviceInfo();
            }
        }
    }

    @Override
    void clickWifiSetting() {
        // Uses the same gating as clickDevice, but shows the view's own toast and never retries.
        if (mState.getState() == 1 || mState.getState() == 3) {
            // not connected: nothing to do
        } else if (mState.getState() == 4) {
            mView.showToast(Fastgo.getContext().getString(R.string.升级中提示语));
        } else if (mState.getState() == 2) {
            mView.toWifiSetting();
        }
    }

    @Override
    void clickConnection() {
        mView.toSwitchConnection();
    }

    @Override
    void clickUpdateProtocol() {
        // The waiting indicator stays until one of the callbacks below hides it.
        mView.startWaiting(Fastgo.getContext().getString(R.string.协议更新中));
        mModel.getHttpModel().listLocalProtocol(new CommonSubscriber<List<LocalProtocol>>() {
            @Override
            public void onNext(List<LocalProtocol> localProtocols) {
                ProtocolMgr.getInstance().updateLocalProtocol(localProtocols);
                // On success the protocols are applied at once, but hiding the indicator and the
                // success toast wait a further 5000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have detached during the delay, so it is checked for null;
                        // the toast shows either way.
                        if (mView != null)
                            mView.stopWaiting();
                        XToast.success(Fastgo.getContext().getString(R.string.协议更新成功));
                    }
                }, 5000);
            }

            @Override
            public void onError(Throwable e) {
                // CommonSubscriber's own error handling runs before the indicator is hidden.
                super.onError(e);
                if (mView != null)
                    mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.协议更新失败));
            }
        });
    }

}
