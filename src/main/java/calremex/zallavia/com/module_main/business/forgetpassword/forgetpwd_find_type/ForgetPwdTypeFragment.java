/*
 * Lets the user choose how to recover a password, by mobile or by email. Each initView call makes
 * a six-digit random number, and a choice posts it with the chosen type on one of two RxBus
 * events, so a listener can open the matching screen carrying the same number. The presenter is
 * injected through Dagger, but this screen makes no requests through it.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

@Route(path = "/module_main/business/forgetPassword/forgetPwd_find_type")
public class ForgetPwdTypeFragment extends XMVPFragment<ForgetPwdTypePresenter>
        implements ForgetPwdTypeContract.View {

    /**
     * Set in initView and read by both click handlers, so either choice carries the same value
     * until the view is built again.
     */
    private String mRandomNumber;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forget_pwd_type;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // six-digit number in [100000, 999999]
        mRandomNumber = String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @OnClick(R2.id.tv_mobile_type)
    void mobileTypeAction() {
        JsonObject jsonObject = new JsonObject();
        // The mobile choice sends find type "1" and the email choice sends "2", alongside
        // different event names.
        jsonObject.addProperty("key_forget_pwd_find_type", "1");
        jsonObject.addProperty("key_forget_pwd_random_number", mRandomNumber);
        RxBus.get().post("event_code_froget_to_mobile_type", jsonObject);
    }


    @OnClick(R2.id.tv_email_type)
    void emailTypeAction() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key_forget_pwd_find_type", "2");
        jsonObject.addProperty("key_forget_pwd_random_number", mRandomNumber);
        RxBus.get().post("event_code_froget_to_email_type", jsonObject);
    }
}
