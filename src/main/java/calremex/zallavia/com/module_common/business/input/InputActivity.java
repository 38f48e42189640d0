/*
 * Shows a one-field input screen driven by an InputConfig that the caller hands over through a
 * static field, not through the Intent. openInput stores the config and starts the screen, and
 * each new instance copies that static value into mOwnConfig when it is constructed. initView sets
 * the title and routes the title bar's confirm action through config.check and then onResult.
 * initData loads the old value, unit text, input type and filter, and lets customSetting adjust
 * the field last. onDestroy clears the static only when it still holds this instance's own config
 * and the activity is not being recreated.
 */
package calremex.zallavia.com.module_common.business.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.R2;
import calremex.zallavia.com.module_common.base.XSimpleActivity;
import calremex.zallavia.com.module_common.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_common.di.module.ActivityModule;
import calremex.zallavia.com.module_common.model.input.CashierInputFilter;
import calremex.zallavia.com.module_common.model.input.EmojiInputFilter;
import calremex.zallavia.com.module_common.view.XEditText;

/**
 * Input screen: one field, its unit, and the error of the last check. The caller's InputConfig
 * gives the title, old value, hint, input type and decimal digits, checks the value, and gets it
 * when confirmed.
 */
public class InputActivity extends XSimpleActivity {
    /**
     * Shared by every instance and read by initView and initData. openInput sets it before the
     * screen is started, and onDestroy may set it back to null.
     */
    private static InputConfig mConfig;

    @BindView(R2.id.edit_text)
    XEditText mMsgEt;
    @BindView(R2.id.tv_unit)
    TextView mUnitTv;
    @BindView(R2.id.tv_error_tip)
    TextView mErrorTipTv;
    // The config this screen was opened with; a later openInput may have replaced the static one.
    private final InputConfig mOwnConfig = mConfig;

    public static void openInput(Activity activity, String title, InputConfig inputConfig) {
        // A null config throws before the static field is touched, so the config of any screen
        // already open stays in place.
        if (inputConfig == null) {
            throw new NullPointerException("InputConfig is null");
        }
        // This must be stored before startActivity, because the new instance reads it at
        // construction and again during setup.
        mConfig = inputConfig;
        activity.startActivity(new Intent(activity, InputActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipping the clear during a configuration change keeps the config for the recreated
        // instance. The identity check keeps an older screen from wiping a newer one's config.
        // Example: screen A confirms, then openInput stores config B, then A is destroyed; mConfig
        // is B rather than A's own config, so it stays.
        if (!isChangingConfigurations() && mConfig == mOwnConfig) mConfig = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_input;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // With no config, for instance after the static field was lost with its process, the
        // screen stays blank instead of throwing.
        if (mConfig == null) return;
        String title = mConfig.getTitle();
        // A null title falls back to the default string resource.
        mTitleBar.getCenterTextView().setText(title == null ? getString(R.string.输入) : title);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 3: confirm, 2: back
                if (action == 3) {
                    // The trimmed text is checked. If it is accepted, the same trimmed text goes
                    // to onResult. Both an empty error and a null error count as valid under
                    // StringUtils.isEmpty.
                    String error = mConfig.check(mMsgEt.getTextTrimmed());
                    if (StringUtils.isEmpty(error)) {
                        mErrorTipTv.setVisibility(View.GONE);
                        mConfig.onResult(mMsgEt.getTextTrimmed());
                        finish();
                    } else {
                        // When the value is rejected, the screen stays open and shows the returned
                        // error under the field. A later valid confirm hides that error again.
                        mErrorTipTv.setText(error);
                        mErrorTipTv.setVisibility(View.VISIBLE);
                    }
                } else if (action == 2) {
                    finish();
                }
            }
        });
        // Shows the soft keyboard 500 ms after setup. The runnable checks that the bound field is
        // still set before using it.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMsgEt != null) {
                    KeyboardUtils.showSoftInput(mMsgEt);
                }
            }
        }, 500);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (mConfig == null) return;
        mUnitTv.setText(mConfig.getHintMsg());
        mMsgEt.setInputType(mConfig.getInputType());
        mMsgEt.setText(mConfig.getOldMsg());
        // Puts the cursor at the end of the trimmed old value.
        mMsgEt.setSelection(mMsgEt.getTextTrimmed().length());
        // More than 0 digits: a number with at most that many decimals; else any text but emoji.
        if (mConfig.getDigits() > 0) {
            mMsgEt.setFilters(new InputFilter[]{new CashierInputFilter(mConfig.getDigits())});
        } else {
            mMsgEt.setFilters(new InputFilter[]{new EmojiInputFilter()});
        }
        // Runs after the input type, text and filters are set, so anything customSetting changes
        // on the field overrides them.
        mConfig.customSetting(mMsgEt);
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
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    /**
     * check returns empty or null when the value is valid, else the error to show.
     */
    public interface InputConfig {
        String getTitle();

        String getOldMsg();

        String getHintMsg();

        int getInputType();

        int getDigits();

        String check(String msg);

        void onResult(String result);

        void customSetting(XEditText editText);
    }
}
