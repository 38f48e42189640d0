/*
 * Robolectric tests for the password recovery flow under the old application class. One test
 * checks that ForgetPasswordActivity opens with the find-type fragment in its container. The other
 * hosts the PIN fragment with phone-path arguments and injects a hand-built presenter whose model
 * records the code-check call. It then fills the four code fields and expects that call with the
 * argument values listed in its assertion.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamActivityTest;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.business.forgetpassword.ForgetPasswordActivity;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypeFragment;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.remote.HttpModel;

/**
 * The old password recovery screen, and its code page reached on the phone path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunParamActivityTest.OldApp.class)
public class ForgetPwdPinFragmentTest {

    @Test
    public void recoveryScreenOpensOnItsTypePage() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ForgetPwdTypeFragment);
    }

    @Test
    public void phoneCodeIsSentForChecking() {
        Bundle arguments = new Bundle();
        // These keys give the find type, the phone number and the random number. The check call is
        // expected to pass the random number first.
        arguments.putString("key_forget_pwd_find_type", "1");
        arguments.putString("key_forget_pwd_phone", "13812345678");
        arguments.putString("key_forget_pwd_random_number", "123456");
        ForgetPwdPinFragment pin = new ForgetPwdPinFragment();
        pin.setArguments(arguments);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pin).commitNow();

        // the page's presenter, with the server call it makes kept here
        List<Object> checked = new ArrayList<>();
        ForgetPwdPinPresenter presenter = new ForgetPwdPinPresenter();
        // Overrides only the code check, recording its four arguments in call order. The
        // subscriber is never called, so the page never gets a response.
        presenter.mModel = new APPModel(null, null, new HttpModel(null) {
            @Override
            public void checkValuidCode(Object randomNumber, Object code, Object mobile, Object type, CommonSubscriber<Object> subscriber) {
                checked.addAll(Arrays.asList(randomNumber, code, mobile, type));
            }
        });
        // Attaching the presenter and injecting it into the fragment connects both directions, so
        // the fragment's calls reach this presenter and its model.
        presenter.attachView(pin);
        MVPFragment_MembersInjector.injectMPresenter(pin, presenter);

        // Each field's text has one digit after an escaped prefix character. The expected code
        // "1234" holds only the digits, in field order.
        pin.mEtCode1.setText("\uFEFF1");
        pin.mEtCode2.setText("\uFEFF2");
        pin.mEtCode3.setText("\uFEFF3");
        pin.mEtCode4.setText("\uFEFF4");

        // The expected call order is random number, code, phone, type. The type is expected as the
        // integer 2, while the argument was the string "1".
        assertEquals(Arrays.asList("123456", "1234", "13812345678", 2), checked);
    }
}
