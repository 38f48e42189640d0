/*
 * Screen at the route /local_mode/entercmdtype that shows a logger's serial number, or "--" when
 * there is none, and offers change_wifi_tv and change_ble_tv taps. Dagger injects the presenter in
 * setupComponent, and the title bar listener closes the screen for action 2. A wifi listener is
 * registered in onStart and released in onStop, so it is active only between those two calls.
 * Logger results come back from the presenter through updateLoggerMsg.
 */
package calremex.zallavia.com.module_local.business.entertype;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.Logger;

@Route(path = "/local_mode/entercmdtype")
public class EnterCmdTypeActivity extends XMVPActivity<EnterCmdTypePresenter> implements EnterCmdTypeContract.View {

    @BindView(R.id.wifi_info_tv)
    TextView mWifiInfoTv;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_enter_cmd_type;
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
    public void initView(@Nullable Bundle savedInstanceState) {

        // super runs first so the base activity's setup is done before the title bar listener is
        // attached.
        super.initView(savedInstanceState);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 is handled; every other action is ignored.
                switch (action) {
                    case 2:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with releaseWifiListener in onStop, so each start registers once and each stop
        // releases it.
        registerWifiListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWifiListener();
    }

    @OnClick(R.id.change_wifi_tv)
    void wifiSettingClick() {
    }


    @OnClick(R.id.change_ble_tv)
    void bleSettingClick() {

    }

    private void getCurrentWifiInfo() {
        // The application context is used for the system service so the manager does not hold on
        // to this activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.getWifiState();
        // When there is no connection info, the placeholder text is shown through
        // updateLoggerMsg(null).
        if (wifiManager.getConnectionInfo() == null) {
            updateLoggerMsg(null);
        }
    }

    @Override
    public void updateLoggerMsg(Logger logger) {
        // A null logger, which the presenter sends when the read fails, shows "--" instead of a
        // serial number.
        if (logger != null) {
            mWifiInfoTv.setText(logger.getSn());
        } else {
            mWifiInfoTv.setText("--");
        }
    }

    @Override
    public void toWifiSetting() {
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }
}
