/*
 * Drives a local firmware upgrade as a state machine held in mState and mirrored to the view
 * through updateState. startUpgrade pauses the shared request loop and writes a password register
 * over Modbus, then sets the upgrade password, then uploads the chosen file. Upload callbacks are
 * posted to mHandler so that state changes run on its thread. After a successful upload, a
 * one-second interval ticks refreshUpgrade, which on every third unpaused second queries the
 * device and passes the reported status to dealUpgradeState. mFailCount is shared by every failure
 * path, and detachView disposes the interval, clears the handler and resumes the request loop.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.Upgrade;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.util.PasswordUtils;

import static calremex.zallavia.com.module_local.business.upgrade.LocalUpgradePresenter.UpgradeState.*;

@ActivityScope
public class LocalUpgradePresenter extends LocalUpgradeContract.Presenter {
    /**
     * Codes carried under the "value" bundle key of handler messages; FILE_UPLOADING messages also
     * carry a "progress" int.
     */
    private static final int FILE_UPLOAD_SUCCESS = 1;
    private static final int FILE_UPLOAD_FAIL = 2;
    private static final int FILE_UPLOADING = 3;
    LocalUpgradeContract.View mView;
    @Inject
    APPModel mModel;

    private Disposable mCollDisposable;
    private int mSeconds;
    private int mFailCount;
    private String path;
    private WifiInfo mWifiInfo;
    /**
     * True while a progress query is outstanding; refreshUpgrade does not schedule another query
     * until it clears.
     */
    private boolean mRefresh;
    private WorkState mWorkState = WorkState.NONE;
    private UpgradeState mState = UpgradeState.NONE;
    /**
     * Set while the network connection is lost; ticks then return early, so mSeconds freezes and
     * no queries are sent.
     */
    private boolean isPause = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the presenter. Upload callbacks and interval ticks are routed through it so that view
     * updates happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on the "value" bundle key rather than msg.what; an unknown code is
            // ignored.
            switch (msg.getData().getInt("value")) {
                case FILE_UPLOAD_SUCCESS:

                    startUpdateDownProgress();
                    break;
                case FILE_UPLOAD_FAIL:
                    uploadFileFail();
                    break;
                case FILE_UPLOADING:
                    int progress = msg.getData().getInt("progress");
                    mView.updateUploadProgerss(progress);
                    break;
            }
        }
    };

    @Inject
    public LocalUpgradePresenter() {
    }

    @Override
    public void attachView(LocalUpgradeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // The interval keeps posting refreshUpgrade, which calls mView, so it is stopped before
        // mView is set to null.
        if (mCollDisposable != null && !mCollDisposable.isDisposed()) {
            mCollDisposable.dispose();
        }
        // Drops queued upload messages and pending ticks so that none of them run after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        this.mView = null;
        mModel.destroy();
        //升级时暂停了自动请求，退出升级界面时恢复
        RequestMgr.getInstance().resumeWork();
    }

    @Override
    void networkChanged(WifiInfo wifiInfo) {
        // Once the upgrade has succeeded, connection changes no longer pause polling or alert the
        // user.
        if (mState == UPGRADE_SUCCESS) return;
        isPause = true;
        mView.showLoseConnected();
    }

    @Override
    void vilidNetWork() {
        if (mState == UPGRADE_SUCCESS) return;
        isPause = false;
    }

    @Override
    void selectFile() {
        // A file can be picked only when no upload or upgrade is running, that is, in NONE or one
        // of the terminal states.
        if (mState == NONE || mState == DOWNLOAD_FAIL || mState == UPLOAD_FAIL || mState == UPGRADE_FAIL || mState == UPGRADE_SUCCESS) {
            mView.toSelectFile();
        }
    }

    @Override
    void selectFile(String path) {
        this.path = path;
    }

    @Override
    void startUpgrade() {
        if (mState == NONE || mState == DOWNLOAD_FAIL || mState == UPLOAD_FAIL || mState == UPGRADE_FAIL || mState == UPGRADE_SUCCESS) {
            // Refuses to start without a path from selectFile(String); a whitespace-only path
            // counts as empty.
            if (StringUtils.isTrimEmpty(path)) {
                XToast.error(Fastgo.getContext().getString(R.string.请选择文件));
                return;
            }
            updatePassword();
        }
    }

    /**
     * Second step of the sequence. It reads the serial number from LocalUserManager and falls back
     * to 333 when the number is blank or "-"; on success it starts the upload. On error it closes
     * the waiting indicator and shows the toast, leaving mState unchanged.
     */
    void setUpgradePwd() {
        YKBlock passwordBlock = DataMgr.getInstance().getPasswordBlock();
        long pwd;
        if (StringUtils.isTrimEmpty(LocalUserManager.getDevice().getSn())||"-".equals(LocalUserManager.getDevice().getSn())) {//sn没有下来
            pwd = 333;
        } else {
            pwd = PasswordUtils.createPassword(31, LocalUserManager.getDevice().getSn());
        }
        mModel.getRemoteModel().setUpgradePwd((int) passwordBlock.getAddr(), pwd, new Consumer<LinkedTreeMap<String, String>>() {
            @Override
            public void accept(LinkedTreeMap<String, String> response) throws Exception {
                uploadFile();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable response) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设备升级失败));
            }
        });

    }

    void uploadFile() {
        // Sets UPLOAD first, so that selectFile and startUpgrade ignore repeat calls during the
        // transfer.
        updateState(UPLOAD);
        mView.startLongWaiting(Fastgo.getContext().getString(R.string.文件上传中) + "\n" + Fastgo.getContext().getString(R.string.请保持该界面在前台运行));
        // Each callback only builds a message for mHandler. Progress values are sent as
        // FILE_UPLOADING, a true result becomes FILE_UPLOAD_SUCCESS, and both false and an error
        // become FILE_UPLOAD_FAIL.
        mModel.getRemoteModel().uploadFile(path, (Integer integer) -> {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("value", FILE_UPLOADING);
            bundle.putInt("progress", integer);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }, (aBoolean) -> {
            Message message = new Message();
            Bundle bundle = new Bundle();
            if (aBoolean) {
                bundle.putInt("value", FILE_UPLOAD_SUCCESS);
            } else {
                bundle.putInt("value", FILE_UPLOAD_FAIL);
            }

            message.setData(bundle);
            mHandler.sendMessage(message);
        }, (throwable) -> {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("value", FILE_UPLOAD_FAIL);
            message.setData(bundle);
            mHandler.sendMessage(message);
        });
    }

    private void updateState(UpgradeState state) {
        mState = state;
        mView.updateState(state);
    }

    /**
     * Entered once the upload succeeds; it shows the waiting dialog and starts the one-second poll
     * unless one is already running.
     */
    private void startUpdateDownProgress() {
        updateState(DOWNLOAD_READY);
        mView.startLongWaiting(Fastgo.getContext().getString(R.string.文件下发中) + "\n" + Fastgo.getContext().getString(R.string.请保持该界面在前台运行));

        if (mCollDisposable == null || mCollDisposable.isDisposed()) {
            // Sends one query right away, then resets both counters, so the first tick starts
            // counting from zero.
            requestUpgradeProgress();
            mSeconds = 0;
            mFailCount = 0;
            // Ticks are observed on the io scheduler and then posted to mHandler, so
            // refreshUpgrade and the fields it touches are used only on the handler's thread.
            mCollDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        mHandler.post(() -> refreshUpgrade());
                    });
        }
    }
    /**
     * On each tick it shows the elapsed seconds for the current phase. When no query is pending,
     * it requests progress on every third counted second: mSeconds values of 3, 6 and 9 send a
     * query, while 4 and 5 do not.
     */
    private void refreshUpgrade() {
        Log.d("Local_Upgrade", "Local_Upgrade_isPause: " + isPause);
        if (isPause) return;
        mSeconds++;
        if (mState == DOWNLOAD_READY) {
            mView.updateDownloadReady(mSeconds);

        } else if (mState == UPGRADE) {
            mView.updateDeviceUpgradeTime(mSeconds);
        }
        if (!mRefresh && mSeconds != 0 && mSeconds % 3 == 0) {
            requestUpgradeProgress();
        }
    }

    /**
     * If a query is still pending, it sends none; instead it clears the flag and counts a download
     * failure. Otherwise it marks a query pending, and either result clears the flag again.
     */
    private void requestUpgradeProgress() {
        if (mRefresh) {
            mRefresh = false;
            updateUpgradeDownLoadFail();
        } else {
            mRefresh = true;
            Log.d("Local_Upgrade", "Local_Upgrade_State: " + "isPause: " + isPause + ",mRefresh: " + mRefresh);
            mModel.getRemoteModel().getUpgradeState((upgrade) -> {

                        mRefresh = false;
                        dealUpgradeState(upgrade);
                    }, (throwable) -> {
                        // Every failed query closes the waiting dialog, even before
                        // updateUpgradeStateFail reaches its limit of three.
                        mView.stopWaiting();
                        mRefresh = false;
                        updateUpgradeStateFail();
                    }
            );
        }
    }

    private void uploadFileFail() {
        mView.stopWaiting();
        updateState(UPLOAD_FAIL);
    }

    /**
     * Only the status of the first entry from getInv() drives the transitions, and a status that
     * does not fit the current mState leaves it unchanged.
     */
    private void dealUpgradeState(Upgrade upgrade) {
        switch (upgrade.getInv().get(0).getStatus()) {
            case DOWNLOAD:
                if (mState == DOWNLOAD_READY) {
                    updateState(DOWNLOAD);
                }
                // The raw value is divided by 10 as a float, so a dnprogress of 537 is shown as
                // 53.7.
                mView.updateDownloadProgress(upgrade.getDnprogress() * 1.0f / 10);

                break;
            case NONE:

                // Outside DOWNLOAD_READY, an idle status returns to NONE and stops polling. While
                // DOWNLOAD_READY, idle replies are counted instead; the twentieth pushes
                // mFailCount past the limit in updateUpgradeStateFail and marks DOWNLOAD_FAIL. At
                // one query every three seconds, this takes about a minute.
                if (mState != DOWNLOAD_READY) {
                    updateState(NONE);
                    mCollDisposable.dispose();
                    Log.d("Local_Upgrade", "Local_Upgrade_dispose_NONE");
                    mView.stopWaiting();
                } else {
                    mFailCount++;
                    if (mFailCount == 20) {//连续20次查询无升级进度
                        mView.stopWaiting();
                        updateUpgradeStateFail();
                        mFailCount = 0;
                    }
                }
                break;
            case OTHER:
                // Five OTHER replies are tolerated; the sixth, arriving with mFailCount at 5, sets
                // UPGRADE_FAIL and stops polling. The counter is shared, so earlier failures also
                // count toward this limit.
                if (mFailCount < 5) {
                    mFailCount++;
                } else {
                    mFailCount = 0;
                    updateState(UPGRADE_FAIL);
                    mCollDisposable.dispose();
                    Log.d("Local_Upgrade", "Local_Upgrade_dispose_FAIL");
                }
                break;
            case UPGRADE:
                // The move from DOWNLOAD happens only once, and it resets mSeconds so that the
                // displayed upgrade time starts from zero.
                if (mState == DOWNLOAD) {
                    updateState(UPGRADE);
                    mView.startLongWaiting(Fastgo.getContext().getString(R.string.设备升级中));
                    mSeconds = 0;
                }
                break;
            case UPGRADE_SUCCESS:

                // Success is accepted only from DOWNLOAD or UPGRADE; a success reported in any
                // other state is ignored.
                if (mState == DOWNLOAD || mState == UPGRADE) {
                    updateState(UPGRADE_SUCCESS);
                    mCollDisposable.dispose();
                    Log.d("Local_Upgrade", "Local_Upgrade_dispose_SUCCESS");
                    mView.stopWaiting();
                    mView.showUpgradeSuccess();
                }
                break;
        }
    }

    /**
     * From the third counted failure, polling stops and the phase is marked failed: DOWNLOAD_FAIL
     * while in DOWNLOAD or DOWNLOAD_READY, UPGRADE_FAIL while in UPGRADE. Any other state is left
     * as it is, but the toast is still shown.
     */
    private void updateUpgradeStateFail() {
        mFailCount++;
        if (mFailCount >= 3) {

            mCollDisposable.dispose();
            Log.d("Local_Upgrade", "Local_Upgrade_dispose_updateUpgradeStateFail");
            if (mState == DOWNLOAD || mState == DOWNLOAD_READY) {
                updateState(DOWNLOAD_FAIL);
            } else if (mState == UPGRADE) {
                updateState(UPGRADE_FAIL);
            }
            mView.stopWaiting();
            XToast.error(Fastgo.getContext().getString(R.string.设备升级失败));
        }
    }


    /**
     * Counts a query that was skipped because the previous one was still pending. At ten, polling
     * stops and DOWNLOAD or UPGRADE is marked failed, without closing the waiting dialog.
     */
    private void updateUpgradeDownLoadFail() {
        mFailCount++;
        if (mFailCount >= 10) {
            mCollDisposable.dispose();
            Log.d("Local_Upgrade", "Local_Upgrade_dispose_updateUpgradeDownLoadFail");
            if (mState == DOWNLOAD) {
                updateState(DOWNLOAD_FAIL);
            } else if (mState == UPGRADE) {
                updateState(UPGRADE_FAIL);
            }
        }
    }

    /**
     * First step of startUpgrade. It pauses RequestMgr's automatic requests, which detachView
     * resumes, then writes the password to the password block's range from addr to addr+1. The
     * password falls back to 333 when the serial point is blank or "-". Only a successful response
     * continues to setUpgradePwd; an unsuccessful one ends the chain silently.
     */
    private void updatePassword() {
        YKBlock passwordBlock = DataMgr.getInstance().getPasswordBlock();
        RequestMgr.getInstance().pauseRequest();
        int pwd;
        if (StringUtils.isTrimEmpty(DataMgr.getInstance().getSnPoint().getValue())||"-".equals(DataMgr.getInstance().getSnPoint().getValue())) {//sn没有下来
            pwd = 333;
        } else {
            pwd = (int) PasswordUtils.createPassword(31, DataMgr.getInstance().getSnPoint().getValue());
        }
        mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) passwordBlock.getAddr(), (int) passwordBlock.getAddr() + 1, pwd), new Consumer<ModbusResponse>() {
            @Override
            public void accept(ModbusResponse response) throws Exception {
                if (response.isSuccess()) setUpgradePwd();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设备升级失败));
                Log.d("dev", String.valueOf(throwable.getLocalizedMessage()));
            }
        });
    }

    @Override
    void reConnected() {

    }

    enum WorkState {
        NONE,
        NORMAL,
        LOSEORIGNWIFI
    }

    /**
     * In this class, the phases advance in the order UPLOAD, DOWNLOAD_READY, DOWNLOAD, UPGRADE and
     * then UPGRADE_SUCCESS. NONE and each failure state allow the user to select a file and start
     * again.
     */
    enum UpgradeState {
        NONE,    //"未升级",
        UPLOAD_READY,        //"准备上传文件",
        UPLOAD,        //"文件上传中",
        UPLOAD_FAIL,        //"文件上传失败",
        DOWNLOAD_READY,
        DOWNLOAD,
        DOWNLOAD_FAIL,
        UPGRADE,
        UPGRADE_SUCCESS,
        UPGRADE_FAIL,
    }
}
