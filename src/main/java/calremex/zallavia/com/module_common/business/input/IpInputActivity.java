/*
 * Lets the user enter an IPv4 address as four separate numeric fields and hands it back through a
 * callback. A caller uses openInput, which stores the title, the starting address and the callback
 * in static fields and then starts the activity; initView reads those statics to prefill the
 * fields and wire the title bar. One shared text listener keeps each field to digits in the range
 * 0 to 255 by restoring the text captured in beforeTextChanged, and moves focus forward once a
 * field cannot take another digit. The focus listeners keep mCurrentXE pointing at the field being
 * edited, and the text handler edits that field. Confirm parses the four fields into an IPEntity,
 * passes it to onResult and closes the screen.
 */
package calremex.zallavia.com.module_common.business.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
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
import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_common.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_common.di.module.ActivityModule;
import calremex.zallavia.com.module_common.model.entity.IPEntity;
import calremex.zallavia.com.module_common.view.XEditText;

/**
 * <p>Description: IP输入</p>
 */
public class IpInputActivity extends XSimpleActivity implements XEditText.OnXTextChangeListener {

    /**
     * The four octet fields in left-to-right order, plus the tip shown when confirm finds a blank
     * field; the generated binding fills and clears them.
     */
    @BindView(R2.id.tv_ip1)
    XEditText ip1TV;

    @BindView(R2.id.tv_ip2)
    XEditText ip2TV;

    @BindView(R2.id.tv_ip3)
    XEditText ip3TV;

    @BindView(R2.id.tv_ip4)
    XEditText ip4TV;

    @BindView(R2.id.tv_error_tip)
    TextView mErrorTipTv;

    /**
     * Set only by the focus listeners below; onTextChanged edits this field, so it must be the
     * focused field whenever text changes.
     */
    XEditText mCurrentXE;
    /**
     * Snapshot of the field's text taken just before each edit; onTextChanged writes it back to
     * undo an edit it rejects.
     */
    String mXEOriginalText;//最原始的值

    /**
     * Callback supplied by the caller; getTitle drives the title bar and onResult receives the
     * confirmed address.
     */
    public interface IpInputConfig {
        String getTitle();

        void onResult(IPEntity model);
    }

    /**
     * Static, so a value set by openInput carries over to the instance the system creates; these
     * fields also outlive that instance until the next openInput.
     */
    static IPEntity mIpModel;
    static String mTitle;
    static IpInputConfig mConfig;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ip_input;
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
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        cancelFullScreen();
        // With no callback, the title bar gets no listener and the fields are not prefilled.
        if (mConfig == null) {
            return;
        }
        // The title comes from the callback, so it replaces the title passed to openInput; a null
        // title falls back to a default string.
        mTitle = mConfig.getTitle();
        mTitleBar.getCenterTextView().setText(mTitle == null ? getString(R.string.输入) : mTitle);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Clears focus on the active field before the fields are read.
                if (mCurrentXE != null) {
                    mCurrentXE.clearFocus();
                }
                // 3: right text (confirm), 2: left button (back)
                if (action == 3) {
                    // Every field must hold non-blank text; only then is each one parsed as an
                    // int, for example "192" becomes 192.
                    if (!StringUtils.isTrimEmpty(ip1TV.getTextEx())
                            && !StringUtils.isTrimEmpty(ip2TV.getTextEx())
                            && !StringUtils.isTrimEmpty(ip3TV.getTextEx())
                            && !StringUtils.isTrimEmpty(ip4TV.getTextEx())
                            ) {
                        mErrorTipTv.setVisibility(View.GONE);
                        if (mConfig != null) {
                            IPEntity entity = new IPEntity();
                            entity.setFirstNum(Integer.parseInt(ip1TV.getTextEx()));
                            entity.setSecondNum(Integer.parseInt(ip2TV.getTextEx()));
                            entity.setThirdNum(Integer.parseInt(ip3TV.getTextEx()));
                            entity.setFourNum(Integer.parseInt(ip4TV.getTextEx()));
                            mConfig.onResult(entity);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        mErrorTipTv.setText(Fastgo.getContext().getString(R.string.IP信息不完整));
                        mErrorTipTv.setVisibility(View.VISIBLE);
                    }
                } else if (action == 2) {
                    finish();
                }
            }
        });

        // Prefills from the starting address, turning each int into text, so 0 shows as "0".
        if (mIpModel != null) {
            ip1TV.setText(mIpModel.getFirstNum() + "");
            ip2TV.setText(mIpModel.getSecondNum() + "");
            ip3TV.setText(mIpModel.getThirdNum() + "");
            ip4TV.setText(mIpModel.getFourNum() + "");
        }

        // Shows the keyboard and puts the cursor at the end of the first field after 500 ms; the
        // null check matters because unbind sets the fields to null when the screen goes away.
        ip1TV.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ip1TV != null) {
                    KeyboardUtils.showSoftInput(ip1TV);
                    ip1TV.setSelection(ip1TV.getTextEx().length());
                }
            }
        }, 500);

        // One listener serves all four fields and uses mCurrentXE to tell which field changed.
        ip1TV.setOnXTextChangeListener(this);
        ip2TV.setOnXTextChangeListener(this);
        ip3TV.setOnXTextChangeListener(this);
        ip4TV.setOnXTextChangeListener(this);

        ip1TV.setOnXFocusChangeListener(new XEditText.OnXFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mCurrentXE = ip1TV;
            }
        });
        ip2TV.setOnXFocusChangeListener(new XEditText.OnXFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mCurrentXE = ip2TV;
            }
        });

        ip3TV.setOnXFocusChangeListener(new XEditText.OnXFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mCurrentXE = ip3TV;
            }
        });

        ip4TV.setOnXFocusChangeListener(new XEditText.OnXFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mCurrentXE = ip4TV;
            }
        });
    }

    /**
     * The statics are assigned before the null check, so a null callback still overwrites them and
     * then throws NullPointerException.
     */
    public static void openInput(Activity activity, String title, IPEntity ipModel, IpInputConfig config) {
        mTitle = title;
        mIpModel = ipModel;
        mConfig = config;
        if (mConfig == null) {
            throw new NullPointerException("InputConfig is null");
        }
        activity.startActivity(new Intent(activity, IpInputActivity.class));
    }

    /**
     * Passes a null title; initView then takes the title from the callback.
     */
    public static void openInput(Activity activity, IPEntity ipModel, IpInputConfig config) {
        openInput(activity, null, ipModel, config);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Returning false turns off the immersive status-bar styling for this screen.
        return false;
    }

    //--------------------------------事件处理--------------------------------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        Log.v("wjw", start + "," + count + "," + after + "," + s);
        // Captured on every edit, including the edits this class makes itself through setText.
        mXEOriginalText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Log.v("wjw", start + "," + count + "," + s);
        // REGEX_NUMBER allows only digits and also matches the empty string, so clearing a field
        // passes here and the blank check below skips it.
        if (s.toString().matches(CommonConfig.REGEX_NUMBER)) {
            if (!StringUtils.isTrimEmpty(s.toString())) {
                int value = Integer.parseInt(s.toString());
                // An edit that goes past 255 is undone, for example typing 6 after "25" gives 256
                // and the field goes back to "25".
                if (value > 255) {
                    String original = mXEOriginalText;
                    mCurrentXE.setText(original);
                    mCurrentXE.setSelection(original.length());
                }
                // Three digits, or any value from 26 up, fills the octet because one more digit
                // would go past 255 (26 becomes 260 or more). Focus then moves on, and the fourth
                // field is the end of the chain.
                if (s.toString().length() == 3 || value > 25) {
                    if (mCurrentXE == ip1TV) {
                        requestFocusOn(ip2TV);
                    } else if (mCurrentXE == ip2TV) {
                        requestFocusOn(ip3TV);
                    } else if (mCurrentXE == ip3TV) {
                        requestFocusOn(ip4TV);
                    }
                }
            }
        } else {
            // A non-digit edit is undone by writing the snapshot back.
            mCurrentXE.setText(mXEOriginalText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.v("wjw", s.toString());
    }

    //--------------------------------事件处理----------------------------------------------------
    //--------------------------------弹出键盘--------------------------------------------------
    private void requestFocusOn(XEditText xView) {
        xView.requestFocus();
        try {
            xView.setSelection(xView.getTextEx().length());
        } catch (Exception e) {
            e.printStackTrace();
            xView.setSelection(0);
        }
    }

    private void setOnFocusable(final XEditText xView) {
        // Shows the keyboard for the given field 200 ms later, once it can take focus.
        xView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (xView != null) {
                    KeyboardUtils.showSoftInput(xView);
                }
            }
        }, 200);
    }
    //--------------------------------弹出键盘----------------------------------------------------
}
