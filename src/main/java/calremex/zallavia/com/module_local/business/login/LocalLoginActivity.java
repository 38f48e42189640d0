/*
 * The local-mode login screen. It shows the connected device's serial, type and protocol version,
 * and offers three role rows: customer, engineer and manufacturer. Each tap goes to the injected
 * presenter. The presenter then calls back through the View methods here to ask for a camera scan
 * of the logger or a password, or to report success or that no protocol is usable. Scanned text
 * arrives as an RxBus event tagged "event_code_scan_result" and is reduced to a serial before
 * going back to the presenter. mInActive is set on the first success and from then on blocks role
 * taps and further navigation.
 */
package calremex.zallavia.com.module_local.business.login;

import android.Manifest;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.DeviceBrief;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.route.RouterMgr;
import calremex.zallavia.com.module_local.view.PasswordEditDialogFragment;

@Route(path = "/local_mode/login")
public class LocalLoginActivity extends XMVPActivity<LocalLoginPresenter> implements LocalLoginContract.View {

    @BindView(R2.id.tv_sn)
    TextView mSnTv;

    @BindView(R2.id.tv_type)
    TextView mTypeTv;

    @BindView(R2.id.tv_version)
    TextView mVersionTv;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_login;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only title-bar action 2 closes the screen; every other action is ignored.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unRegisterNetBus in onDestroy, so registration spans exactly the
        // created lifetime.
        regisiterNetBus();
    }

    @Override
    protected void onDestroy() {
        unRegisterNetBus();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Wi-Fi listener is held only while the screen is visible, between onStart and onStop.
        registerWifiListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWifiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否升级完成
        if (LocalUserManager.isUpgradeFinish()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showDevice(DeviceBrief device) {
        // isTrimEmpty treats whitespace-only text as blank, and each line then shows "-". The type
        // line tests the protocol for blankness and, when it is set, prints the device type.
        mSnTv.setText(StringUtils.isTrimEmpty(device.getSn())? "-" : device.getSn());
        mTypeTv.setText(Fastgo.getContext().getString(R.string.设备类型) + ": " + (StringUtils.isTrimEmpty(device.getProtocol()) ? "-" : device.getDeviceType()));
        mVersionTv.setText(Fastgo.getContext().getString(R.string.协议版本) + ": " + (StringUtils.isTrimEmpty(device.getVersion()) ? "-" : device.getVersion()));
    }

    /**
     * The presenter either logs in straight away, when this logger's serial was saved by an
     * earlier scan, or asks for a scan.
     */
    @OnClick(R2.id.rl_customer)
    void customerClick() {
        // nothing in this class clears mInActive, so once loginSuccess has routed on, role taps do
        // nothing.
        if (mInActive) {
            return;
        }
        mPresenter.login(LocalUserManager.ROLE.CUSTOMER);
    }

    /**
     * Engineer and manufacturer both lead to the password dialog; the presenter keeps the role to
     * choose which password check applies.
     */
    @OnClick(R2.id.rl_engineer)
    void engineerClick() {
        if (mInActive) {
            return;
        }
        mPresenter.login(LocalUserManager.ROLE.ENGINEER);
    }

    @OnClick(R2.id.rl_manufactor)
    void manufactorClick() {
        if (mInActive) {
            return;
        }
        mPresenter.login(LocalUserManager.ROLE.MANUFACTOR);
    }

    @Override
    public void showNotAvailable() {
        // One-button dialog that cannot be dismissed by Back or by an outside touch, so its
        // button, which closes the whole screen, is the only way out.
        NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.无可用协议))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(0)
                .btnNum(1)
                .titleTextSize(20);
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

    @Override
    public void toScanLogger() {
        // The permission is requested on the top activity from ActivityUtils. When it is denied,
        // only a toast appears and the user stays on this screen.
        new RxPermissions(ActivityUtils.getTopActivity()).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    RouterMgr.get().scan(0);
                }else {
                    XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                }
            }
        });
    }

    @Override
    public void toEnterPwd() {
        PasswordEditDialogFragment fragment = new PasswordEditDialogFragment();
        fragment.show(getSupportFragmentManager(), "pwdDialog", new PasswordEditDialogFragment.OnEditPwdDialogFragmentListener() {
            @Override
            public void onSubmit(String pwd) {
                // The presenter ignores blank or whitespace-only text and does not trim the rest,
                // so surrounding spaces make a password fail.
                mPresenter.loginWithPwd(pwd);
                KeyboardUtils.hideSoftInput(LocalLoginActivity.this);
            }
        });
    }

    @Override
    public void loginSuccess() {
        // Guards against a second success callback, for example a saved-serial login followed by a
        // scan, so the main screen is routed to only once.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().main();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the component from the app component plus an ActivityModule bound to this
        // activity; inject fills mPresenter through LocalLoginActivity_MembersInjector.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Subscribe(thread = EventThread
            .MAIN_THREAD, tags = {
            @Tag("event_code_scan_result")
    })
    public void scanResult(String result) {
        // Drops a "KEY:" suffix only when it occurs exactly once with text after it. Example: "SN:
        // AB 12 KEY: x" becomes "SN: AB 12". For "abc KEY:" the split drops the trailing empty
        // part and gives length 1, so the text is left unchanged.
        if (result.contains("KEY:")) {
            if (result.split("KEY:").length == 2) {
                result = result.split("KEY:")[0].trim();
            }
        }
        // With exactly one "SN:", the text after it has all spaces removed. Example: "SN: AB 12"
        // splits to ["", " AB 12"] and yields "AB12".
        if (result.contains("SN:")) {
            if (result.split("SN:").length == 2) {
                result = result.split("SN:")[1].trim().replace(" ", "");
                mPresenter.loginWithSN(result);
            } else {
                // With several "SN:" markers, or none at all, the whole trimmed text, prefixes
                // included, is passed on as the serial.
                mPresenter.loginWithSN(result.trim());
            }
        } else {
            mPresenter.loginWithSN(result.trim());
        }
    }

}
