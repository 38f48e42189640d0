/*
 * Shows a four-box entry screen for a verification code and leads to the new-password route once
 * the code passes the presenter's check. Route extras fill randomNumber, countryCode, mobile and
 * email, and initData hands them to the presenter. Each box keeps an invisible placeholder
 * character, so typing a digit moves focus forward and deleting moves it back; filling the last
 * box joins the digits and calls verCode. The presenter answers through the View methods: it
 * updates the resend button, clears the boxes, and calls toNewPwd, which navigates and closes this
 * screen.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/forgetPwd/pin")
public class ForgetPwdPinActivity extends XMVPActivity<ForgetPwdPinPresenter> implements
        ForgetPwdPinContract.View {
    /**
     * 请求随机数
     */
    @Autowired
    String randomNumber;

    /**
     * An empty or blank email selects the mobile wording for the title here, and the mobile check
     * in the presenter.
     */
    @Autowired
    String countryCode;

    @Autowired
    String mobile;

    @Autowired
    String email;

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @BindView(R.id.tv_title_remark)
    TextView mTvTitle;

    @BindView(R.id.et_code_1)
    EditText mEtCode1;

    @BindView(R.id.et_code_2)
    EditText mEtCode2;

    @BindView(R.id.et_code_3)
    EditText mEtCode3;

    @BindView(R.id.et_code_4)
    EditText mEtCode4;

    @BindView(R.id.tv_vercode)
    RoundTextView mRtvVercode;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_pwd_pin;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Only action code 2 from the title bar is handled, and it closes the screen.
                if (action == 2) {
                    finish();
                }
            }
        });

        // The first box gets its placeholder before its listeners are attached, so this setText
        // does not pass through the watcher.
        mEtCode1.setText(ZERO_WIDTH_SPACE);

        // The first box has no previous box and the last has no next box. That missing next box is
        // what makes the last box submit the code.
        addEdittextSelection(mEtCode1, mEtCode2, null);
        addEdittextSelection(mEtCode2, mEtCode3, mEtCode1);
        addEdittextSelection(mEtCode3, mEtCode4, mEtCode2);
        addEdittextSelection(mEtCode4, null, mEtCode3);

        mEtCode1.requestFocus();

        if (StringUtils.isTrimEmpty(email)) {
            mTitleBar.getCenterTextView().setText(Fastgo.getContext().getString(R.string.手机号找回密码));
        } else {
            mTitleBar.getCenterTextView().setText(Fastgo.getContext().getString(R.string.邮箱找回密码));
        }

        if (mTvTitle != null) {

            // A single space goes between the localized phrases, except when the target language
            // is "zh_CN", where the pieces are joined directly.
            String pad = " ";
            if ("zh_CN".equals(LanUtils.getTargetLanguage())) {
                pad = "";
            }

            if (StringUtils.isTrimEmpty(email)) {
                // The regex masks any run of eleven digits as 3+4+4, so "13812345678" shows as
                // "138****5678". Text with no such run is shown unchanged.
                mTvTitle.setText(Fastgo.getContext().getString(R.string.已向) + pad + mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + pad + Fastgo.getContext().getString(R.string.发送验证码));
            } else {
                mTvTitle.setText(Fastgo.getContext().getString(R.string.已向) + pad + email.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + pad + Fastgo.getContext().getString(R.string.发送验证码));
            }
        }
    }

    /**
     * A single invisible character, U+FEFF. An "empty" box holds only this and has length 1; a box
     * with a digit has length 2, and the length checks below depend on this.
     */
    private static final String ZERO_WIDTH_SPACE = "\ufeff";

    private void addEdittextSelection(EditText editText, EditText nextEdittext, EditText preEdittext) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus, a box with fewer than two characters is reset to just the
                // placeholder. The cursor then moves to the end, so a typed digit lands after the
                // placeholder.
                if (b) {
                    EditText e = (EditText) view;
                    if (e.getText().length() < 2) {
                        editText.setText(ZERO_WIDTH_SPACE);
                    }
                    e.setSelection(e.getText().length());
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            int originalLength = 1;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                originalLength = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A change from fewer than 2 characters to more than 1 means a digit was typed
                // after the placeholder; focus then moves to the next box, if there is one.
                if (originalLength < 2 && editable.length() > 1 && nextEdittext != null) {
                    nextEdittext.requestFocus();
                } else if (originalLength < 2 && editable.length() > 1 && nextEdittext == null) {
                    // On the last box, the four boxes are joined with the placeholders removed and
                    // the text trimmed. For example, placeholder+1, placeholder+2, placeholder+3
                    // and placeholder+4 give "1234", which is sent to the presenter.
                    String code = mEtCode1.getText().toString().replace(ZERO_WIDTH_SPACE, "").trim()
                            + mEtCode2.getText().toString().replace(ZERO_WIDTH_SPACE, "").trim()
                            + mEtCode3.getText().toString().replace(ZERO_WIDTH_SPACE, "").trim()
                            + mEtCode4.getText().toString().replace(ZERO_WIDTH_SPACE, "").trim();

                    mPresenter.verCode(code);
                } else {
                    // Length 0 means a backspace removed the placeholder: focus goes back to the
                    // previous box, or the first box gets its placeholder back. Deleting a digit
                    // (length 2 to 1) changes nothing here.
                    if (editable.length() == 0) {
                        if (preEdittext != null) {
                            preEdittext.requestFocus();
                        } else {
                            editText.setText(ZERO_WIDTH_SPACE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter stores these values and starts the 60-second countdown at once, so the
        // resend button starts out disabled.
        mPresenter.initData(randomNumber, countryCode, mobile, email);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the shared AppComponent and this activity's module,
        // then injects this activity's fields, including mPresenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RxBus.get().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RxBus.get().unregister(this);
    }

    @OnClick(R.id.tv_vercode)
    void requestVercode(RoundTextView view) {
        // The button is disabled before the request so repeated taps cannot send again. The
        // presenter enables it again when the countdown ends or the request fails.
        view.setEnabled(false);
        mPresenter.requestPin();
    }


    @Override
    public void clearAllInput() {
        // Restoring every placeholder shrinks boxes from length 2 to 1, which the watchers ignore,
        // so focus ends on the first box.
        mEtCode1.setText(ZERO_WIDTH_SPACE);
        mEtCode2.setText(ZERO_WIDTH_SPACE);
        mEtCode3.setText(ZERO_WIDTH_SPACE);
        mEtCode4.setText(ZERO_WIDTH_SPACE);
        mEtCode1.requestFocus();
    }

    @Override
    public void updatePinButton(String text, boolean isClickable) {
        mRtvVercode.setText(text);
        mRtvVercode.setEnabled(isClickable);
    }

    @Override
    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void updateMessage(String msg) {
        mTvTip.setText(msg);
    }

    @Override
    public void toNewPwd(String cc, String mobile, String email, String token) {
        // Once mInActive is set, a later call returns before opening the new-password route a
        // second time.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().forgetPwdNewPwd(cc, mobile, email,token);
        finish();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        return false;
    }
}
