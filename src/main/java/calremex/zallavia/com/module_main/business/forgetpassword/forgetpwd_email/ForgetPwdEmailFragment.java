/*
 * Lets the user enter an email to recover a password. A tap on next checks the trimmed text with
 * Utils.isEmail, then asks the presenter to request a code using the random number from the
 * fragment arguments. When the presenter reports success, nextAction posts the find type, random
 * number and email on the RxBus event "event_code_froget_phonecode" so a listener can move on to
 * the next step. Dagger supplies the presenter in setupComponent before it is used.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.utils.Utils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

@Route(path = "/module_main/business/forgetPassword/forgetPwd_email")
public class ForgetPwdEmailFragment extends XMVPFragment<ForgetPwdEmailPresenter>
        implements ForgetPwdEmailContract.View {

    @BindView(R.id.et_email)
    XEditText mEt_email;

    @BindView(R.id.tv_random)
    TextView mRandomTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forget_pwd_email;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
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

    @OnClick(R.id.tv_next)
    void onNext() {
        // Only text that passes Utils.isEmail reaches the presenter; anything else shows an error
        // toast and sends nothing.
        if (Utils.isEmail(mEt_email.getTextTrimmed())) {
            // Requires fragment arguments carrying key_forget_pwd_random_number, since
            // getArguments() is dereferenced directly.
            mPresenter.sendSingleSms(getArguments().getString("key_forget_pwd_random_number"), mEt_email.getTextTrimmed());
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.请输入正确的邮箱));
        }
    }


    @Override
    public void nextAction(String trim) {
        // The posted email is read from the edit text at callback time, and the find type and
        // random number are copied from the arguments, so the receiver gets all three keys.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key_forget_pwd_find_type", getArguments().getString("key_forget_pwd_find_type"));
        jsonObject.addProperty("key_forget_pwd_random_number", getArguments().getString("key_forget_pwd_random_number"));
        jsonObject.addProperty("key_forget_pwd_email",mEt_email.getTextTrimmed());
        RxBus.get().post("event_code_froget_phonecode",jsonObject);
    }
}
