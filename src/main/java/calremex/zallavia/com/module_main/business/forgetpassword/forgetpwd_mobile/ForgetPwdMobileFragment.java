/*
 * Shows area-code and phone fields for the phone step of password recovery, and passes them to the
 * presenter when the next button is tapped. The fragment's arguments must carry the random number
 * and the find type, because both are read on each tap and again on success. When the presenter
 * reports success, nextAction packs those values and the trimmed phone into a JSON object. It then
 * posts that object on RxBus so a subscriber can advance the flow.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

/**
 * Registers this fragment under this ARouter path.
 */
@Route(path = "/module_main/business/forgetPassword/forgetPwd_mobile")
public class ForgetPwdMobileFragment extends XMVPFragment<ForgetPwdMobilePresenter> implements ForgetPwdMobileContract.View {


    @BindView(R2.id.et_mobile)
    XEditText mEt_mobile; // 手机号

    @BindView(R2.id.et_area)
    XEditText mEt_area;   //国家区号


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forget_pwd_mobile;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component and injects mPresenter, which onNext needs before the first
        // tap.
        DaggerFragmentComponent.builder().appComponent(appComponent)
                .fragmentModule(new FragmentModule(this)).build().inject(this);
    }


    //  发送验证码  下一步
    @OnClick(R2.id.tv_mobile_next)
    void onNext() {
        // Both fields are trimmed before the presenter validates them. The random number comes
        // from the arguments under the same key that nextAction forwards.
        mPresenter.sendingPinCode(mEt_area.getTextTrimmed(),
                mEt_mobile.getTextTrimmed(), getArguments().getString("key_forget_pwd_random_number"));
    }

    @Override
    public void nextAction() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key_forget_pwd_find_type", getArguments().getString("key_forget_pwd_find_type"));
        jsonObject.addProperty("key_forget_pwd_phone", mEt_mobile.getTextTrimmed());
        jsonObject.addProperty("key_forget_pwd_random_number", getArguments().getString("key_forget_pwd_random_number"));
        // The email key is included with an empty value, so the posted object has the same keys on
        // this phone path.
        jsonObject.addProperty("key_forget_pwd_email", "");

        //通过RxBus通知进入下一步
        RxBus.get().post("event_code_froget_phonecode", jsonObject);
    }
}
