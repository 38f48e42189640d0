/*
 * Shows a one-field text editor whose title, starting text, input type, decimal limit, checks and
 * result handling all come from a caller's InputConfig. openInput puts the config in a static
 * field and starts the screen, and initView and initData then read that field, so openInput must
 * run before the screen is created. On confirm, the text goes to check, and if check returns no
 * message the text, cut to the decimal limit, goes to onResult and the screen closes.
 */
package calremex.zallavia.com.module_common.business.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.common.Fastgo;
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
 *输入页面
 *
 *
 */
public class EditActivity extends XSimpleActivity {

    /**
     * Shared between openInput and the screen, so only one pending config exists at a time; a
     * second openInput before the first screen is built replaces it.
     */
    private static InputConfig mConfig;
    private static String mTitle;

    @BindView(R2.id.et_text)
    XEditText mMsgEt;
    @BindView(R2.id.tv_units)
    TextView mUnitTv;

    //错误提示
    @BindView(R2.id.tv_error_tip)
    TextView mErrorTipTv;

    /**
     * Maximum digits kept after the decimal point, copied from the config in initData; -1 means no
     * limit, which skips both the decimal filter and the cutting on confirm.
     */
    private int accuracy = -1;
    // The config this screen was opened with; a later openInput may have replaced the static one.
    private final InputConfig mOwnConfig = mConfig;
    /**
     * The statics are assigned before the null check, so a null config still replaces the previous
     * one before the exception, and no screen is started.
     */
    public static void openInput(Activity activity,String title, InputConfig inputConfig) {
        mTitle = title;
        mConfig = inputConfig;
        if (mConfig == null) {
            throw new NullPointerException("InputConfig is null");
        }
        activity.startActivity(new Intent(activity, EditActivity.class));
    }

    public static void openInput(Activity activity, InputConfig inputConfig){
        openInput(activity,null,inputConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static config so a finished screen does not keep the caller's callbacks
        // alive; any later instance without a fresh openInput shows an empty screen. A screen
        // recreated after a configuration change (e.g. a rotation) keeps it, and a screen opened
        // since with its own config keeps that one.
        if (!isChangingConfigurations() && mConfig == mOwnConfig) mConfig = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        cancelFullScreen();
        // With no config the title text, confirm listener, keyboard and status bar styling below
        // are all skipped.
        if(mConfig == null)return;
        // The title passed to openInput is replaced here by the config's own title; a null one
        // falls back to the 输入 string.
        mTitle = mConfig.getTitle();
        mTitleBar.getCenterTextView().setText(mTitle == null ? getString(R.string.输入):mTitle);

        // Confirm on a lone "-" does nothing, so a bare minus sign is neither accepted nor given
        // an error.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 3: confirm, 2: back
                if (action == 3&&!"-".equals(mMsgEt.getTextTrimmed())) {
                    //校验输入
                    if(StringUtils.isEmpty(mConfig.check(mMsgEt.getTextTrimmed()))){
                        mErrorTipTv.setVisibility(View.GONE);
                        // With accuracy 2, "12.3456" splits into "12" and "3456", and because the
                        // fraction is longer than 2, onResult gets "12.34"; with accuracy 0 it
                        // gets "12". "12.3" passes unchanged, and so does "12.", because split
                        // drops the trailing empty part and leaves one element.
                        if (mMsgEt.getTextTrimmed().contains(".")&&accuracy!=-1){
                            String[] ss = mMsgEt.getTextTrimmed().split("\\.");
                            if (ss!=null&&ss.length>1&&ss[1].length()>accuracy){

                                if(accuracy >0){
                                    String msg= ss[0]+"."+ss[1].substring(0,accuracy);
                                    mConfig.onResult(msg);
                                }else {
                                    mConfig.onResult(ss[0]);
                                }
                                finish();
                            }else {


                                mConfig.onResult(mMsgEt.getTextTrimmed());
                                finish();
                            }
                        }else {

                            mConfig.onResult(mMsgEt.getTextTrimmed());
                            finish();
                        }


                    }else{
                        // check runs a second time to get the message, and the screen stays open
                        // so the text can be corrected.
                        mErrorTipTv.setText(mConfig.check(mMsgEt.getTextTrimmed()));
                        mErrorTipTv.setVisibility(View.VISIBLE);
                    }


                }else if(action == 2){
                    finish();
                }
            }
        });
        // The keyboard opens after 500 ms; the null check covers the screen being destroyed within
        // that delay, since unbind clears mMsgEt.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMsgEt != null) {
                    KeyboardUtils.showSoftInput(mMsgEt);
                }
            }
        }, 500);
        // enableImmersive returns false, so the status bar is styled here directly: translucency
        // is cleared and the window draws the bar itself in the theme blue.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Fastgo.getContext().getResources().getColor(R.color.blue_theme_color));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a config (e.g. after the process was recreated) the view stays unconfigured, as
        // in initView.
        if(mConfig == null)return;
        mUnitTv.setText(mConfig.getHintMsg());
        mMsgEt.setInputType(mConfig.getInputType());
        mMsgEt.setText(mConfig.getOldMsg());
        mMsgEt.setSelection(mMsgEt.getTextTrimmed().length());
        mMsgEt.setFocusable(true);
        accuracy = mConfig.getAccuracy();
        // Decimal or signed number types with a limit get the decimal filter and the emoji filter;
        // any other type with a limit gets only the decimal filter; with no limit, only the emoji
        // filter. setFilters replaces the view's earlier filters.
        if (accuracy != -1 && (mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                || mConfig.getInputType() == (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                || mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED))) {
            mMsgEt.setFilters(new InputFilter[]{new CashierInputFilter(accuracy), new EmojiInputFilter()});
        }else{
            if (accuracy != -1){
                mMsgEt.setFilters(new InputFilter[]{new CashierInputFilter(accuracy)});

            }else {
                if (mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                || mConfig.getInputType() == (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                || mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                        ||InputType.TYPE_CLASS_NUMBER == mConfig.getInputType()){
                    mMsgEt.setFilters(new InputFilter[]{new EmojiInputFilter()});
                }else {
                    mMsgEt.setFilters(new InputFilter[]{new EmojiInputFilter()});
                }

            }

        }
        // Runs last, so the config can override the type, text or filters set above.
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
     * As used here, check returns null or empty for valid text and otherwise the message to show,
     * and onResult gets the accepted, possibly shortened text just before the screen finishes.
     */
    public interface InputConfig {
        String getTitle();
        String getOldMsg();
        int getInputType();
        String getHintMsg();
        int getAccuracy();

        String getRange();

        void onResult(String result);
        String check(String msg);
        void customSetting(XEditText editText);
    }
}
