/*
 * Collects the sign-up fields and hands them to the presenter, which answers through the View
 * methods. initData draws a six-digit number once and shows it, and loadCode sends that number
 * with the country code, phone and e-mail. The presenter then toggles and relabels the code button
 * through requestVerCodeOnClickAble and updateRequestCodeText. The agreement box enables the
 * register button, register sends every field with the current time, and toFinish closes the
 * screen when the presenter calls it. Scanning goes through the router and the serial returns on
 * the RxBus, so the screen stays on the bus from initView until onDestroy.
 */
package calremex.zallavia.com.module_main.business.register;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Sign-up: the collector's serial (typed or scanned), e-mail, phone with its country code, the
 * code sent to it, a password, and the agreement. A random number, shown on screen, goes with the
 * code request.
 */
@Route(path = RouterMgr.REGISTER)
public class RegisterActivity extends XMVPActivity<RegisterPresenter> implements RegisterContract.View {
    @BindView(R2.id.view_input)
    View mInputContainerView;
    @BindView(R2.id.et_pn)
    XEditText mEtPn;
    @BindView(R2.id.et_email)
    XEditText mEtEmail;
    @BindView(R2.id.et_area)
    XEditText mEtCC;
    @BindView(R2.id.et_phone)
    XEditText mEtPhone;
    @BindView(R2.id.et_vercode)
    XEditText mEtVerCode;
    @BindView(R2.id.et_password)
    XEditText mEtPassword;
    @BindView(R2.id.checkbox_agreement)
    CheckBox mCheckboxAgreement;
    @BindView(R2.id.tv_register)
    RoundTextView mRtvRegistern;
    @BindView(R2.id.random_tv)
    TextView mRandomTv;
    @BindView(R2.id.rtv_load_code)
    RoundTextView mTvRequestVerCode;
    @BindView(R2.id.user_protocol_vc)
    TextView mTvAgreement;

    /**
     * Drawn once in initData and reused for every code request; it is the same text the screen
     * shows, so the number sent matches the one the user sees.
     */
    private String mRandomNumber;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_old_register;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration scanResult never
        // receives the scanned serial.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 leaves the screen.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Math.random() gives a value in [0,1); times 9 plus 1 puts it in [1,10), times 100000 in
        // [100000,1000000), and the int cast truncates. The number is therefore always six digits,
        // 100000 to 999999; for example, 0.5 becomes 5.5 and then 550000.
        mRandomNumber = String.valueOf((int) (100000 * (Math.random() * 9 + 1)));
        mRandomTv.setText(mRandomNumber);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no bus event reaches the activity while it is being torn
        // down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @OnClick(R2.id.checkbox_agreement)
    void agree() {
        // Runs after the box has toggled itself, so isChecked is already the new state; unchecking
        // disables register again.
        mRtvRegistern.setEnabled(mCheckboxAgreement.isChecked());
    }

    @OnClick(R2.id.tv_register)
    void register() {
        // Formatted in the device's default time zone with a 24-hour clock; Locale.US keeps the
        // digits Western whatever the device language.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        mPresenter.register(mEtPn.getTextTrimmed(), mEtEmail.getTextTrimmed(), mEtCC.getTextTrimmed(),
                mEtPhone.getTextTrimmed(), mEtVerCode.getTextTrimmed(), mEtPassword.getTextTrimmed(),
                mCheckboxAgreement.isChecked(), now);
    }

    @OnClick(R2.id.rtv_load_code)
    void loadCode() {
        // The number shown on screen goes with the code request, and the e-mail goes along with
        // the phone.
        mPresenter.loadVerCode(mEtCC.getTextTrimmed(), mEtPhone.getTextTrimmed(), mRandomNumber, mEtEmail.getTextTrimmed());
    }

    @OnClick(R2.id.user_protocol_vc)
    void userProtocol() {
        RouterMgr.get().userProtocolVc();
    }

    @OnClick(R2.id.zrl_scan)
    void scanactivity() {
        // Opens the scanner; the serial comes back on the event_code_scan_result tag to
        // scanResult, not as an activity result.
        RouterMgr.get().scan(0, 0);
    }

    @Subscribe(tags = {@Tag("event_code_scan_result")}, thread = EventThread.MAIN_THREAD)
    public void scanResult(String sn) {
        mEtPn.setText(sn);
    }

    @Override
    public void requestVerCodeOnClickAble(boolean clickable) {
        mTvRequestVerCode.setEnabled(clickable);
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void updateRequestCodeText(String s) {
        mTvRequestVerCode.setText(s);
    }
}
