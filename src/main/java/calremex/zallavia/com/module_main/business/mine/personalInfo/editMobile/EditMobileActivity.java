/*
 * Screen for changing the account's mobile number. It shows a six-digit random number and lets the
 * user request a verification code for the entered cc and phone. It then submits all four values
 * through the presenter. Clicks only read the trimmed field texts and pass them on;
 * EditMobilePresenter validates them and calls back through the View methods to lock the code
 * button, show the countdown or report success.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

@Route(path = "/module_main/business/me/personinfo/editmobile")
public class EditMobileActivity extends XMVPActivity<EditMobilePresenter> implements EditMobileContract.View {

    @BindView(R2.id.et_area)
    XEditText mEtCC;//区号
    @BindView(R2.id.et_phone)
    XEditText mEtPhone;//手机号

    @BindView(R2.id.rtv_load_code)
    RoundTextView mTvRequestVerCode;
    @BindView(R2.id.et_vercode)
    XEditText mEtVerCode;//验证码



    /**
     * Set once in initData and reused unchanged, so the code request and the final commit both
     * carry the same value.
     */
    private String mRandomNumber; //随机数
    @BindView(R2.id.tv_random_lab)
    TextView mRandomTv;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_mobile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //titlebar
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // left button
                if (action == 2) {
                    finish();
                }
            }
        });
        // Relabels tv_value, which is also the commit click target, with the confirm string; the
        // null check skips this when the view is not found.
        RoundTextView textView = findViewById(R.id.tv_value);
        if (textView != null) {
            textView.setText(Fastgo.getContext().getString(R.string.确定));
        }

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //生成六位随机数
        mRandomNumber = String.valueOf((int) (100000 * (Math.random() * 9 + 1)));
        String showNumber = "随机数：" + mRandomNumber;
        mRandomTv.setText(showNumber);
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

    @OnClick(R2.id.rtv_load_code)
    void loadCode() {
        // Only trimming happens here; the empty and length checks are in the presenter, which may
        // reject the click with a toast.
        String cc = mEtCC.getTextTrimmed();
        String phoneNum = mEtPhone.getTextTrimmed();
        mPresenter.loadVerCode(cc, phoneNum, mRandomNumber);
    }

    @OnClick(R2.id.tv_value)
    void commit() {
        String cc = mEtCC.getTextTrimmed();
        String phoneNum = mEtPhone.getTextTrimmed();
        String verCode = mEtVerCode.getTextTrimmed();
        // The presenter sends the update only if cc and phone match those of the last successful
        // code request.
        mPresenter.commitAction(cc, phoneNum, mRandomNumber, verCode);
    }


    @Override
    public void commitPhoneAction() {
        // Called by the presenter on success. It re-reads the three fields and packs them with the
        // random number into one JsonObject posted under event_check_phone_code_success, then
        // closes the screen.
        JsonObject temp = new JsonObject();
        temp.addProperty("key_check_country_code_success", mEtCC.getTextTrimmed());
        temp.addProperty("key_check_phone_code_success", mEtPhone.getTextTrimmed());
        temp.addProperty("key_check_phone_code_code_success", mEtVerCode.getTextTrimmed());
        temp.addProperty("key_check_phone_random_number_success", mRandomNumber);
        RxBus.get().post("event_check_phone_code_success", temp);
        finish();
    }

    @Override
    public void requestVerCodeOnClickAble(boolean on) {
        // Disabling also turns the stroke and text gray so the countdown state is visible;
        // enabling restores blue.
        int blueRes = R.color.btn_blue_nor;
        int grayRes = R.color.text_gray;
        int res = on ? blueRes : grayRes;
        mTvRequestVerCode.setClickable(on);
        mTvRequestVerCode.getDelegate().setStrokeColor(ContextCompat.getColor(this, res));
        mTvRequestVerCode.setTextColor(ContextCompat.getColor(this, res));
    }

    @Override
    public void updateRequestCodeText(String title) {
        mTvRequestVerCode.setText(title);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar barConf) {
        return false;
    }
}
