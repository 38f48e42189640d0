/*
 * Base activity for this module's MVP screens. It adds a themed status bar, a waiting dialog that
 * closes itself after 20 seconds, keyboard hiding on outside taps, and network loss handling.
 * Subclasses that want the network check call registerWifiListener, and releaseWifiListener to
 * undo it. A Wi-Fi change that is not a connection to the stored Wi-Fi name opens a single reused
 * warning dialog. Its button finishes this activity and posts a bus event that finishes every
 * activity registered through regisiterNetBus, and after that the LocalUserManager error flag
 * makes later changes finish at once.
 */
package calremex.zallavia.com.module_local.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zallavia.wisesolarpro.R;

import java.util.Date;

import me.obmebex.fastgo.base.activitiy.MVPActivity;
import me.obmebex.fastgo.base.mvp.IPresenter;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

public abstract class XMVPActivity<T extends IPresenter> extends MVPActivity<T> {
    protected boolean mInActive;

    /**
     * Optional binding: it stays null when the layout has no title_bar view, so check it before
     * use.
     */
    @Nullable
    @BindView(R.id.title_bar)
    public
    XTitleBar mTitleBar;

    /**
     * Fetched lazily from the application context on the first registerWifiListener call and kept
     * afterwards.
     */
    protected WifiManager mWifiManager;
    /**
     * Built once and reused; releaseWifiListener unregisters it and sets it back to null, so the
     * next registration builds a new one.
     */
    protected BroadcastReceiver mReceiver;

    // 是否首次进入界面
    protected boolean first = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so route parameters are already injected when the base
        // onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInActive = false;
        // Every resume resets both flags, so first is true again after coming back to this screen,
        // not only on the very first entry.
        first = true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Window window = this.getWindow();
        // Translucency must be cleared and system bar background drawing enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Fastgo.getContext().getResources().getColor(calremex.zallavia.com.module_local.R.color.blue_theme_color));
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears any earlier system UI visibility flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void cancelFullScreen() {

    }

    @Override
    protected void setFullScreen() {


    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes any waiting dialog when the activity leaves the foreground so it is not left
        // showing.
        stopWaiting();

    }

    /**
     * Time of the latest startWaiting call; each timer measures from it, not from its own start.
     */
    private long waitTime;

    @Override
    public void startWaiting(String title) {
        try {
            waitTime = (new Date()).getTime();
            super.startWaiting(title);

            // The Handler uses the calling thread's looper; on a thread without one the exception
            // is swallowed after the dialog is shown, and no timeout is scheduled.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (null == XMVPActivity.this) {
                        return;
                    }
                    // Because waitTime holds the latest start, an older timer leaves a newer
                    // dialog open: start at 0 s and restart at 5 s, the first timer fires at 20 s
                    // and sees 15 s, so it does nothing, while the second fires at about 25 s and
                    // closes the dialog.
                    long t = (new Date()).getTime();
                    // 等待超过20秒自动关闭等待框
                    if ((t - waitTime) > 20 * 1000) {
                        stopWaiting();
                    }
                }
            };
            handler.postDelayed(runnable, 20 * 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the waiting dialog without the 20 second timer and without updating waitTime, for work
     * that may run longer.
     */
    public void startLongWaiting(String msg) {
        try {
            super.startWaiting(msg);
        } catch (Exception ex) {

        }
    }

    @Override
    public void stopWaiting() {
        try {
            // Exceptions from the base are swallowed, so calling this with no dialog showing does
            // not propagate an error.
            super.stopWaiting();

        } catch (Exception ex) {

        }
    }

    //dispatchTouchEvent是负责分发触摸事件的，这里使用它来分发触摸事件，如果是点击到非输入框的位置，就将输入法键盘收起。
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-down event is checked, so a drag or lift never hides the keyboard; the
        // event is always passed on so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //根据获取到的触摸事件判断点击的是否为输入框，是就返回false，否则返回true。
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Touch and view position are both relative to the window. For an EditText at left 100,
        // top 200, 300 wide and 50 high, the box is x 100 to 400 and y 200 to 250, so a tap at
        // (150, 300) lies below it and returns true. Bounds are strict, so a tap exactly on an
        // edge counts as outside, and a null or non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LanUtils.wrap for the label from getTargetLable.
        super.attachBaseContext(LanUtils.wrap(newBase, LanUtils.getTargetLable()));
    }

    protected void registerWifiListener() {
        if (null == mWifiManager) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        // Only Wi-Fi network state broadcasts reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                        NetworkInfo networkInfo = intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO) ? (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO) : null;

                        // State and SSID are only logged here, with placeholders when an extra is
                        // missing.
                        String netInfo = networkInfo == null ? "--" : networkInfo.getState().toString();
                        Log.v("local_wifi_network", netInfo);

                        WifiInfo wifiInfo = intent.hasExtra(WifiManager.EXTRA_WIFI_INFO) ? (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO) : null;
                        String netWifiInfo = wifiInfo == null ? "null" : (wifiInfo.getSSID());
                        Log.v("local_wifi_wifiInfo", netWifiInfo);

                        // Every state other than CONNECTED, including unknown ones, shows the
                        // warning.
                        switch (networkInfo.getState()) {
                            case CONNECTING: //正在连接
                            case DISCONNECTING: //正在断开
                            case DISCONNECTED: //断开
                            case SUSPENDED: //暂停
                            case UNKNOWN:   //未知
                            default:
                                showNetChange();
                                break;
                            case CONNECTED: //连接
                                // 连接的不是当前记录的wifi时提示网络异常
                                if (null != wifiInfo && (StringUtils.isTrimEmpty(LocalUserManager.getWifiName()) || !LocalUserManager.getWifiName().equals(wifiInfo.getSSID()))) {
                                    showNetChange();
                                }
                                break;
                        }

                    }
                }
            };
        }

        // Registers on every call, so pair each call with releaseWifiListener.
        registerReceiver(mReceiver, filter);

    }

    private void postNetChange() {
        // 网络改变的时候，用bus来通知fragment
        lostNetwork(null);
        RxBus.get().post("event_network_status_change", "");
    }

    protected void releaseWifiListener() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected void regisiterNetBus() {
        // The flag keeps registration and unregistration one-to-one, so repeated calls do nothing.
        if (!mNetBusRegistered) {
            RxBus.get().register(this);
            mNetBusRegistered = true;
        }
    }

    protected void unRegisterNetBus() {
        if (mNetBusRegistered) {
            RxBus.get().unregister(this);
            mNetBusRegistered = false;
        }
    }

    private boolean mNetBusRegistered;

    // 网络异常警告窗口
    protected NormalDialog netDialog;

    private void showNetChange() {
        // While the error flag is set, a network change finishes the activity without asking
        // again.
        if(LocalUserManager.isNetError()){
            finish();
        }else{
            // The dialog is built once and reused, so repeated changes show the same dialog
            // instead of stacking new ones.
            if (null == netDialog) {
                netDialog = new NormalDialog(this);
                netDialog.content(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.网络异常))
                        .title(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.温馨提示))
                        .style(NormalDialog.STYLE_TWO)
                        .btnNum(1);
                netDialog.titleTextSize(23);
                netDialog.btnText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.确定));
                netDialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), calremex.zallavia.com.module_local.R.color.colorPrimary));
                // Neither back nor an outside touch dismisses it, so the button is the only way
                // out.
                netDialog.setCancelable(false);
                netDialog.setCanceledOnTouchOutside(false);
                netDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        // 将网络异常的状态记录下来
                        postNetChange();
                        // Set after postNetChange, so the finishing starts first and the flag then
                        // governs later changes.
                        LocalUserManager.setNetError(true);
                        netDialog.dismiss();
                    }
                });
            }
            netDialog.show();
        }
    }

    /**
     * Any post with this tag finishes a registered activity; the argument is ignored, which lets
     * postNetChange call it with null.
     */
    @Subscribe(tags = @Tag("event_network_status_change"))
    public void lostNetwork(Object o) {
        finish();
    }
}
