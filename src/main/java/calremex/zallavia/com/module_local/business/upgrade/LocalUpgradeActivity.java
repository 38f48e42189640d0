/*
 * Screen that lets the user pick a file and start a device upgrade, while LocalUpgradePresenter
 * does the work and reports back through the LocalUpgradeContract.View methods. Taps on select and
 * start go to the presenter. The presenter's callbacks update three label/value rows (upload,
 * download, device upgrade). The progress setters post to the UI thread, so they can be called
 * from any thread. Between onStart and onStop, a Wi-Fi state receiver forwards network events to
 * the presenter, which can answer with showLoseConnected or networkReconnected. The display is
 * kept awake only between onResume and onPause.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

@Route(path = "/local_mode/setting/upgrade")
public class LocalUpgradeActivity extends XMVPActivity<LocalUpgradePresenter> implements LocalUpgradeContract.View {

    @BindView(R.id.tv_device_type)
    TextView deviceTypeTV;

    @BindView(R.id.tv_file)
    TextView fileTV;

    @BindView(R.id.tv_upload)
    TextView uploadTV;

    @BindView(R.id.tv_upload_progress)
    TextView uploadProgressTV;

    @BindView(R.id.tv_download)
    TextView downloadTV;

    @BindView(R.id.tv_download_progress)
    TextView downloadProgressTV;

    @BindView(R.id.tv_upgrade)
    TextView upgradeTV;

    @BindView(R.id.tv_upgrade_time)
    TextView upgradeProgressTV;

    /**
     * Lost-connection dialog. showLoseConnected creates it on the first call and only reshows it
     * after that; networkReconnected dismisses it if it is showing.
     */
    NormalDialog mLoseDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_upgrade;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        deviceTypeTV.setText(LocalUserManager.getDevice().getDeviceType());
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title bar action 2 closes the screen; every other action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop, so Wi-Fi events reach the
        // presenter only while the screen is started.
        registerWifiListener();
        Log.d("Local_Upgrade", "Local_Upgrade_onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check skips unregistering when no receiver exists. Clearing the field makes
        // registerWifiListener build a new receiver on the next onStart.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        Log.d("Local_Upgrade", "Local_Upgrade_onStop");
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Local_Upgrade", "Local_Upgrade_onResume");
        // Stops the screen from timing out during a long upgrade. onPause clears the flag again,
        // so it applies only in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Local_Upgrade", "Local_Upgrade_onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void registerWifiListener() {
        // WifiManager is looked up once from the application context and then reused.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        // Built lazily; because onStop nulls it, each restart gets a fresh receiver before
        // registerReceiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == "android.net.wifi.STATE_CHANGE") {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        Log.d("Local_Upgrade", "Local_Upgrade_networkInfo" + (networkInfo == null ? "--" : networkInfo.getState().toString()));
                        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        Log.d("Local_Upgrade", "Local_Upgrade_wifiInfo" + (wifiInfo == null ? "null" : wifiInfo.getSSID()));
                        // Routing by state. CONNECTED with Wi-Fi info whose SSID differs from
                        // LocalUserManager.getWifiName(), or when that stored name is blank, goes
                        // to networkChanged. For example, stored "A" and event "B" lead to
                        // networkChanged, while event "A" leads to vilidNetWork. CONNECTED with no
                        // Wi-Fi info also goes to vilidNetWork. Every other state goes to
                        // networkChanged, possibly with a null wifiInfo.
                        switch (networkInfo.getState()) {
                            case CONNECTED:
                                if (wifiInfo != null && (StringUtils.isTrimEmpty(LocalUserManager.getWifiName()) || !LocalUserManager.getWifiName().equals(wifiInfo.getSSID()))) {//网络切换
                                    Log.d("Local_Upgrade", "Local_Upgrade_CONNECTED" + wifiInfo.getSSID());
                                    mPresenter.networkChanged(wifiInfo);
                                } else {//网络重连
                                    Log.d("Local_Upgrade", "Local_Upgrade_CONNECTED_else" + (wifiInfo == null ? "--" : wifiInfo.getSSID()));
                                    mPresenter.vilidNetWork();
                                }
                                break;
                            default:
                                Log.d("Local_Upgrade", "Local_Upgrade_default");
                                mPresenter.networkChanged(wifiInfo);
                                break;

                        }
                    }
                }
            };
        }
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void showLoseConnected() {
        if (mLoseDialog == null) {
            mLoseDialog = new NormalDialog(this);
            mLoseDialog.content(Fastgo.getContext().getString(R.string.网络失去连接))
                    .title(Fastgo.getContext().getString(R.string.温馨提示))
                    .style(NormalDialog.STYLE_TWO)
                    .btnNum(2)
                    .titleTextSize(23);
            mLoseDialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.连接到采集器));
            mLoseDialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
            // Back press and outside taps cannot close it, so the user must pick one of the two
            // buttons.
            mLoseDialog.setCancelable(false);
            mLoseDialog.setCanceledOnTouchOutside(false);
            // The first listener pairs with the first button text and calls toLogger, which marks
            // the upgrade finished and closes the screen. The second opens the system Wi-Fi
            // settings.
            mLoseDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    toLogger();
                    mLoseDialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    toNetworkSetting();
                    mLoseDialog.dismiss();
                }
            });
        }
        mLoseDialog.show();
    }

    @Override
    public void networkReconnected() {
        if (mLoseDialog != null && mLoseDialog.isShowing()) {
            mLoseDialog.dismiss();
        }
    }

    @OnClick(R.id.tv_select)
    void selectClick() {
        mPresenter.selectFile();
    }

    @OnClick(R.id.tv_start)
    void startUpgrade() {
        mPresenter.startUpgrade();
    }

    @Override
    public void startLongWaiting(String msg) {
        super.startLongWaiting(msg);
    }

    private StorageChooser mStorageChooser;

    @Override
    public void toSelectFile() {
        // The picker opens only after the storage permission is granted; if it is refused, an
        // error toast is shown and nothing else happens.
        new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The chooser is built once, with custom labels, in file-picker mode
                            // with custom paths allowed, and is reused for later selections.
                            if (mStorageChooser == null) {
                                Content config = new Content();
                                config.setOverviewHeading(getString(R.string.存储卡));
                                config.setInternalStorageText(getString(R.string.内部存储卡));
                                config.setFreeSpaceText(getString(R.string.剩余));
                                mStorageChooser = new StorageChooser.Builder()
                                        .withActivity(LocalUpgradeActivity.this)
                                        .withFragmentManager(getFragmentManager())
                                        .withMemoryBar(false)
                                        .withContent(config)
                                        .allowCustomPath(true)
                                        .setType(StorageChooser.FILE_PICKER)
                                        .build();

                                mStorageChooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                                    @Override
                                    public void onSelect(String path) {
                                        // Shows the chosen path and passes it to the one-argument
                                        // selectFile, unlike the no-argument call made by
                                        // selectClick.
                                        fileTV.setText(path);
                                        mPresenter.selectFile(path);
                                    }
                                });
                            }
                            mStorageChooser.show();
                        } else
                            XToast.error(getString(R.string.缺少读写外部存储权限));
                    }
                });
    }

    @Override
    public void updateState(LocalUpgradePresenter.UpgradeState state) {
        // Each state rewrites all six texts. A stage not yet reached shows "-". A running stage
        // starts at "0%", or "0s" for the download wait and the upgrade timer. A completed stage
        // shows "100%". A failure keeps the value already on screen, so an upload that failed at
        // 40% still reads "40%".
        switch (state) {
            case NONE:
                updateProgressText(R.string.文件上传, "0%", R.string.文件下发, "-", R.string.设备升级, "-");
                break;
            case UPLOAD:
                updateProgressText(R.string.文件上传中, "0%", R.string.文件下发, "-", R.string.设备升级, "-");
                break;
            case UPLOAD_FAIL:
                updateProgressText(R.string.文件上传失败, uploadProgressTV.getText().toString(), R.string.文件下发, "-", R.string.设备升级, "-");
                break;
            case DOWNLOAD_READY:
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发准备, "0s", R.string.设备升级, "-");
                break;
            case DOWNLOAD:
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发中, "0%", R.string.设备升级, "-");
                break;
            case DOWNLOAD_FAIL:
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发失败, downloadProgressTV.getText().toString(), R.string.设备升级, "-");
                break;
            case UPGRADE:
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发成功, "100%", R.string.设备升级中, "0s");
                break;
            case UPGRADE_SUCCESS:
                // Success keeps the elapsed upgrade time currently shown instead of resetting it.
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发成功, "100%", R.string.设备升级成功, upgradeProgressTV.getText().toString());
                break;
            case UPGRADE_FAIL:
                // Only the upgrade failure ends the waiting indicator in this method.
                stopWaiting();
                updateProgressText(R.string.文件上传成功, "100%", R.string.文件下发成功, "100%", R.string.设备升级失败, upgradeProgressTV.getText().toString());
                break;
        }
    }

    /**
     * Sets the label and value for the upload, download and upgrade rows, in that order. Labels
     * are string resource ids; values are literal text.
     */
    void updateProgressText(int uploadStrId, String uploadProgressTxt, int downloadStrId, String downloadProgressTxt, int upgradeStrId, String upgradeProgressTxt) {
        uploadTV.setText(uploadStrId);
        uploadProgressTV.setText(uploadProgressTxt);
        downloadTV.setText(downloadStrId);
        downloadProgressTV.setText(downloadProgressTxt);
        upgradeTV.setText(upgradeStrId);
        upgradeProgressTV.setText(upgradeProgressTxt);
    }

    @Override
    public void updateUploadProgerss(final int progress) {
        // Posted to the UI thread so the presenter may report progress from a background thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadProgressTV.setText(progress + "%");
            }
        });
    }

    @Override
    public void updateDownloadProgress(final float progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float is concatenated as is, so 12.5 shows as "12.5%" and 50 as "50.0%".
                downloadProgressTV.setText(progress + "%");
            }
        });
    }

    @Override
    public void updateDownloadReady(final int time) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Countdown or wait seconds for the DOWNLOAD_READY stage, written into the
                // download value row; for example, 5 shows as "5s".
                downloadProgressTV.setText(time + "s");
            }
        });
    }

    @Override
    public void updateDeviceUpgradeTime(final int time) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Elapsed seconds of the device upgrade stage, shown in the upgrade value row.
                upgradeProgressTV.setText(time + "s");
            }
        });
    }

    void toLogger() {
        // Stores the upgrade-finish flag in LocalUserManager before closing this screen.
        LocalUserManager.setUpgradeFinish(true);
        finish();
    }

    void toNetworkSetting() {
        // Opens the system Wi-Fi settings on top of this screen, so the user can reconnect and
        // come back.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void showUpgradeSuccess() {
        // A new dialog is built on each call, unlike the cached lost-connection dialog; its single
        // button closes the screen.
        NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.设备升级成功))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(1)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
