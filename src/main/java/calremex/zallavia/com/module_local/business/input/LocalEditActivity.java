/*
 * Shows a one-value editor and returns the entered text through a callback. Callers pass an
 * InputConfig to openInput, which stores it in a static field before starting the activity.
 * initView and initData then read the title, old value, unit, input type, decimal accuracy and
 * check rule from it. On confirm, the text is validated, cut to the configured decimal places and
 * passed to onResult, and then the screen closes.
 */
package calremex.zallavia.com.module_local.business.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.model.input.CashierInputFilter;
import calremex.zallavia.com.module_common.model.input.EmojiInputFilter;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.base.XSimpleActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;

public class LocalEditActivity extends XSimpleActivity {


    @BindView(R.id.et_text)
    XEditText mMsgEt;
    @BindView(R.id.tv_units)
    TextView mUnitTv;
    @BindView(R.id.tv_error_tip)
    TextView mErrorTipTv;
    /**
     * -1 means no decimal limit. It is set from the config in initData and read again when the
     * user confirms.
     */
    private int accuracy = -1;
    // The config this screen was opened with; a later openInput may have replaced the static one.
    private final InputConfig mOwnConfig = mConfig;

    /**
     * These are static so openInput can set them before the activity exists. Only one pending
     * config is held, so a second openInput replaces the first.
     */
    private static String mTitle;
    private static InputConfig mConfig;

    /**
     * 打开输入框
     *
     * @param activity
     */
    public static void openInput(Activity activity, String title, InputConfig config) {
        mTitle = title;
        mConfig = config;
        // A null config throws before any activity is started.
        if (mConfig == null) {
            throw new NullPointerException("InputConfig is null");
        }
        activity.startActivity(new Intent(activity, LocalEditActivity.class));
    }

    /**
     * 传统模式输入框
     *
     * @param activity
     * @param config
     */
    public static void openInput(Activity activity, InputConfig config) {
        // The title passed to openInput is not what gets shown either way, because initView
        // replaces mTitle with config.getTitle.
        openInput(activity, null, config);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing in onDestroy means a recreated activity, for example after process death, finds
        // no config; initView and initData then return early. A screen recreated after a
        // configuration change (e.g. a rotation) keeps it, and a screen opened since with its own
        // config keeps that one.
        if (!isChangingConfigurations() && mConfig == mOwnConfig) mConfig = null;
    }

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.activity_local_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        cancelFullScreen();
        if (mConfig == null) {
            return;
        }
        mTitle = mConfig.getTitle();
        // Falls back to a fixed string resource when the config gives no title.
        mTitleBar.getCenterTextView().setText(mTitle == null ? getString(calremex.zallavia.com.module_local.R.string.输入) : mTitle);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 3: confirm button, 2: back button
                if (action == 3 && !"".equals(mMsgEt.getTextTrimmed())) {
                    // An empty trimmed entry makes confirm do nothing. Otherwise, a non-empty
                    // message from check is shown as the error tip and the screen stays open.
                    if (!StringUtils.isEmpty(mConfig.check(mMsgEt.getTextTrimmed()))){
                        mErrorTipTv.setText(mConfig.check(mMsgEt.getTextTrimmed()));
                        mErrorTipTv.setVisibility(View.VISIBLE);
                    }else {
                        mErrorTipTv.setVisibility(View.GONE);
                        // Example with accuracy 2: "3.14159" splits into "3" and "14159". The
                        // fraction is longer than 2, so "3.14" is returned, and with accuracy 0
                        // the result is "3". Text without a dot, or with a fraction no longer than
                        // accuracy, is returned as entered.
                        if(mMsgEt.getTextTrimmed().contains(".")&&accuracy!=-1){
                            // split takes a regex, so the dot is escaped. "5." yields one part and
                            // falls through to returning the text unchanged.
                            String midStr[]=mMsgEt.getTextTrimmed().split("\\.");
                            if(midStr!=null&&midStr.length>1&&midStr[1].length()>accuracy){
                                if(accuracy>0){
                                    String result=midStr[0]+"."+midStr[1].substring(0,accuracy);
                                    mConfig.onResult(result);
                                }else {
                                    mConfig.onResult(midStr[0]);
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
                    }

                } else if (action == 2) {
                    finish();
                }
            }
        });
        // Delayed 500 ms so the keyboard opens after the screen appears. The null check skips it
        // if the bindings were cleared in the meantime.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMsgEt != null)
                    KeyboardUtils.showSoftInput(mMsgEt);
            }
        }, 500);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (mConfig == null) return;
        mUnitTv.setText(mConfig.getHintMsg());
        mMsgEt.setInputType(mConfig.getInputType());
        mMsgEt.setText(mConfig.getOldMsg());
        mMsgEt.setSelection(mMsgEt.getTextTrimmed().length());
        mMsgEt.setFocusable(true);
        // Read before the filters are chosen, and kept for the truncation done on confirm.
        accuracy = mConfig.getAccuracy();
        // Any accuracy other than -1 installs CashierInputFilter with that accuracy. The emoji
        // filter is added as well only for the three listed number types. Without accuracy, every
        // input type gets just the emoji filter.
        if (accuracy != -1 && (mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) || mConfig.getInputType() == (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED) || mConfig.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED))) {

            mMsgEt.setFilters(new InputFilter[]{new CashierInputFilter(accuracy), new EmojiInputFilter()});
        } else if (accuracy != -1) {
            mMsgEt.setFilters(new InputFilter[]{new CashierInputFilter(accuracy)});
        } else if ((mConfig.getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) && mConfig.getInputType() != (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED) && mConfig.getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED) && mConfig.getInputType() != InputType.TYPE_CLASS_NUMBER)) {
            mMsgEt.setFilters(new InputFilter[]{new EmojiInputFilter()});
        } else {
            mMsgEt.setFilters(new InputFilter[]{new EmojiInputFilter()});
        }
        // Runs last, so the config's own settings can override the input type, text and filters
        // set above.
        mConfig.customSetting(mMsgEt);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * Supplies the editor's title, initial text, unit, input type, decimal accuracy, validation
     * and result callback. openInput rejects a null instance.
     */
    public interface InputConfig {

        /**
         * 自定义设置
         *
         * @param editText
         */
        void customSetting(XEditText editText);

        /**
         * 获取标题
         *
         * @return
         */
        String getTitle();

        /**
         * 设置旧值在里面
         *
         * @return
         */
        String getOldMsg();

        /**
         * 输入的单位，如℃、w
         */
        String getHintMsg();

        /**
         * 输入类型
         *
         * @return
         */
        int getInputType();


        /**
         * 检查结果是否异常
         *
         * @return 为空表示通过，不为空时设置错误tip
         */
        String check(String msg);

        /**
         * 是数字输入状态下，保留的小数位数。如果是2，只有输入2位小数
         * -1：不做处理
         *
         * @return
         */
        int getAccuracy();


        /**
         * 输入的范围，这个主要用来提示用户需要输入值的范围
         * @return
         */
        String getRange();


        /**
         * 结果回调
         *
         * @param msg
         */
        void onResult(String msg);
    }

}
