/*
 * Shows four single-digit boxes for a password-recovery verification code and hands the finished
 * code to the presenter. Each box holds a placeholder character, so typing a digit or deleting the
 * placeholder changes the box's length. A shared TextWatcher turns those length changes into
 * moving focus forward or back. Filling the fourth box joins all digits and calls the email or
 * phone check chosen by the find type argument. Each time the screen becomes visible the boxes
 * reset and the presenter restarts the resend countdown, and hiding the screen cancels that
 * countdown.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.flyco.roundview.RoundTextView;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

@Route(path = "/module_main/business/forgetPassword/forgetPwd_pin")
public class ForgetPwdPinFragment extends
        XMVPFragment<ForgetPwdPinPresenter>
        implements ForgetPwdPinContract.View {

    /**
     * Placeholder kept in every box without a digit. A box reads length 1 with only the
     * placeholder, 2 once a digit is typed, and 0 when the placeholder itself is deleted; all
     * focus moves key off these lengths.
     */
    private final static String ZERO_WIDTH_SPACE="\uFEFF";

    @BindView(R.id.et_code_1)
    EditText mEtCode1;
    @BindView(R.id.et_code_2)
    EditText mEtCode2;
    @BindView(R.id.et_code_3)
    EditText mEtCode3;
    @BindView(R.id.et_code_4)
    EditText mEtCode4;

    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.view_input_blank)
    View mViewBlank;
    @BindView(R.id.rl_center_input)
    View mViewCenterInput;

    @BindView(R.id.tv_title_remark)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_vercode)
    RoundTextView mRtvVercode;

    /**
     * Phone number and country code, filled by setUpData only on the non-email path.
     */
    private String mPhoneNumber;
    private String mCCCode;

    /**
     * Email is filled only for find type 2; mRandomNumber goes with every check and resend, and
     * mFindType is kept as a string and parsed with Integer.valueOf at each use.
     */
    private String mEmail;
    private String mRandomNumber;
    private String mFindType;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forget_pwd_pin;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        RxBus.get().register(this);
        // Sizes the spacer between the boxes from measured widths, so it runs from a focus
        // callback rather than directly here.
        mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver
                .OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Removing itself first makes the sizing run only on the first focus change.
                mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
                // The width left over after four boxes is shared by three gaps: a 600 px container
                // with 120 px boxes gives (600 - 480) / 3 = 40.
                int widthDp = (int) ((mViewCenterInput.getWidth() - mEtCode1.getWidth() * 4) * 1.0 / 3);
                int heightDp = mViewBlank.getLayoutParams().height;
                // Keeps the spacer's current height and centres it in its RelativeLayout parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                        .LayoutParams(widthDp, heightDp);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mViewBlank.setLayoutParams(layoutParams);
            }
        });
        // The first box gets its placeholder before any listener is attached, so this setText
        // triggers no focus logic.
        mEtCode1.setText(ZERO_WIDTH_SPACE);
        // Chains the boxes: each knows its next and previous box, with null ending the chain at
        // the first and the fourth.
        addEdittextSelection(mEtCode1, mEtCode2, null);
        addEdittextSelection(mEtCode2, mEtCode3, mEtCode1);
        addEdittextSelection(mEtCode3, mEtCode4, mEtCode2);
        addEdittextSelection(mEtCode4, null, mEtCode3);

        KeyboardUtils.showSoftInput(mRootView);
        mEtCode1.requestFocus();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fields are null until the views are bound, so an early visibility callback skips the
        // reset.
        if (mEtCode1 != null) {
            mEtCode1.setText(ZERO_WIDTH_SPACE);
            mEtCode2.setText(ZERO_WIDTH_SPACE);
            mEtCode3.setText(ZERO_WIDTH_SPACE);
            mEtCode4.setText(ZERO_WIDTH_SPACE);

            KeyboardUtils.showSoftInput(mRootView);
            mEtCode1.requestFocus();
            // Restarts the countdown; setUpData then rereads the arguments and rebuilds the title.
            mPresenter.loadVerCode();
            setUpData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the countdown and restores the enabled button with its default label, so a return
        // to this screen shows no stale count.
        mPresenter.clearCountDown();
        requestVerCodeOnClickAble( true);
        updateRequestCodeText( Fastgo.getContext().getString(R.string.获取验证码));
    }

    private void addEdittextSelection(final EditText editText, final EditText nextEdittext, final
    EditText preEdittext) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A box without a digit (length under 2) is reset to just the placeholder. The
                // cursor then goes to the end, so a typed digit lands after the placeholder and a
                // backspace deletes the character before it.
                if (hasFocus) {
                    EditText editText = (EditText) v;
                    if(editText.getText().length()<2)
                    {
                        editText.setText(ZERO_WIDTH_SPACE);
                    }
                    editText.setSelection(editText.getText().length());
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // Length before the current edit, starting at 1 for the placeholder; afterTextChanged
            // compares it with the new length.
            int oriLenght =1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                oriLenght = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus advances only when a box goes from no digit to placeholder plus digit: 1
                // to 2 moves on, while typing into a box that already has a digit goes 2 to 3 and
                // does nothing.
                if (oriLenght<2&&editable.length() > 1 && nextEdittext != null) {
                    nextEdittext.requestFocus();
                } else if (oriLenght<2&&editable.length() > 1&&nextEdittext==null) {
                    StringBuilder builder=new StringBuilder();
                    // Each box adds its text with the placeholder removed and whitespace trimmed,
                    // so a box holding only the placeholder adds nothing.
                    builder.append(mEtCode1.getText().toString().replace(ZERO_WIDTH_SPACE,"").trim());
                    builder.append(mEtCode2.getText().toString().replace(ZERO_WIDTH_SPACE,"").trim());
                    builder.append(mEtCode3.getText().toString().replace(ZERO_WIDTH_SPACE,"").trim());
                    builder.append(mEtCode4.getText().toString().replace(ZERO_WIDTH_SPACE,"").trim());
                    // 得到InputMethodManager的实例
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //  隐藏软键盘
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    // Find type 2 checks the code against the email, any other type against the
                    // phone. mFindType must be a numeric string, or Integer.valueOf throws.
                    if(Integer.valueOf(mFindType)==2){
                        //EMAIL
                        mPresenter.verCode(builder.toString().trim(), mEmail,
                                mRandomNumber);
                    }else{
                        mPresenter.verPhoneCode(builder.toString().trim(), mPhoneNumber,
                                mRandomNumber, mCCCode);
                    }
                }else if (editable.length() == 0) {
                    if (preEdittext != null) {
                        preEdittext.requestFocus();
                    } else {
                        editText.setText(ZERO_WIDTH_SPACE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setUpData();
    }

    private void setUpData() {
        // Arguments must be present here; both keys are read on every call.
        mFindType = getArguments().getString("key_forget_pwd_find_type");
        mRandomNumber = getArguments().getString("key_forget_pwd_random_number");
        // Type 2 is the email path and any other type the phone path, matching requestVercode and
        // the text watcher.
        if (Integer.valueOf(mFindType) == 2) {
            mEmail = getArguments().getString("key_forget_pwd_email");
            mPresenter.loadVerCode();
            // The regex masks an eleven-digit run as the first three digits, four asterisks and
            // the last four, e.g. 13812345678 becomes 138****5678; text without such a run is
            // shown unchanged.
            mTvTitle.setText( Fastgo.getContext().getString(R.string.已向)
                    + mEmail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") +  Fastgo.getContext().getString(R.string
                    .发送验证码));
        } else {
            //电话验证码
            mPhoneNumber = getArguments().getString("key_forget_pwd_phone");
            mCCCode = getArguments().getString("key_forget_pwd_cc");
            mPresenter.loadVerCode();
            mTvTitle.setText( Fastgo.getContext().getString(R.string.已向)
                    + mPhoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") +  Fastgo.getContext().getString(R.string
                    .发送验证码));
        }
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Building the component and injecting this fragment is what gives mPresenter its value.
        DaggerFragmentComponent.builder().appComponent(appComponent).fragmentModule
                (new FragmentModule(this)).build().inject(this);
    }

    /**
     * Resend handler, reached through the view binding's click listener; the countdown disables
     * the button between sends.
     */
    @OnClick(R.id.tv_vercode)
    void requestVercode() {
        if (Integer.valueOf(mFindType) == 2) {
            //EMAIL
            mPresenter.loadVerCodeAgain(mEmail, mRandomNumber);
        } else {
            // 短信验证码
            mPresenter.loadVerCodeWithPhoneAgain(mPhoneNumber, mCCCode, mRandomNumber);
        }
    }

    @Override
    public void clearAllInput() {
        // The presenter calls this after a check succeeds or the server rejects it, so the user
        // starts over in the first box.
        mEtCode1.setText(ZERO_WIDTH_SPACE);
        mEtCode2.setText(ZERO_WIDTH_SPACE);
        mEtCode3.setText(ZERO_WIDTH_SPACE);
        mEtCode4.setText(ZERO_WIDTH_SPACE);

        mEtCode1.requestFocus();
    }

    @Override
    public void requestVerCodeOnClickAble(boolean bl) {
        // The same colour goes to the text and the outline: blue when clickable, gray when clicks
        // are ignored.
        int colorId = bl ? R.color.btn_blue_nor : R.color.text_gray;
        mRtvVercode.setClickable(bl);
        mRtvVercode.setTextColor(ContextCompat.getColor(Fastgo.getContext(), colorId));
        mRtvVercode.getDelegate().setStrokeColor(ContextCompat.getColor(Fastgo.getContext(), colorId));
    }

    @Override
    public void updateRequestCodeText(String text) {
        // Receives either the remaining seconds, such as 42s, or the default label.
        mRtvVercode.setText(text);
    }
}
