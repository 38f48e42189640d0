/*
 * Defines the contract between the upgrade screen and its presenter. The View side receives
 * lost-connection prompts, upgrade state changes, per-stage progress and the success notice. The
 * Presenter side takes Wi-Fi events, file selection and the start command. LocalUpgradeActivity
 * implements View and calls the Presenter methods from its receiver and click handlers.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import android.net.wifi.WifiInfo;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface LocalUpgradeContract {

    interface View extends BaseView {
        void showLoseConnected();

        void networkReconnected();

        void toSelectFile();

        void updateState(LocalUpgradePresenter.UpgradeState state);

        /**
         * Upload progress is an integer percent and download progress a float percent; the screen
         * shows both with a trailing "%".
         */
        void updateUploadProgerss(int progress);

        void updateDownloadProgress(float progress);

        void updateDownloadReady(int time);

        void updateDeviceUpgradeTime(int time);

        void showUpgradeSuccess();

        void startLongWaiting(String message);
    }

    /**
     * The abstract methods are package-private, so only classes in this package can call or
     * implement them.
     */
    abstract class Presenter extends BasePresenter<View> {
        abstract void vilidNetWork();
        abstract void networkChanged(WifiInfo wifiInfo);
        abstract void reConnected();
        abstract void selectFile();
        abstract void selectFile(String path);
        abstract void startUpgrade();
    }
}
