/*
 * Hosts the recovery pages in R.id.fl_container and moves between them on bus events. initView
 * subscribes to RxBus, and each handler turns the JsonObject it receives into string arguments for
 * a new page. onDestroy unsubscribes. Pages are pushed onto the back stack, so onBackPressed pops
 * one page at a time and finishes only from the first page.
 */
package calremex.zallavia.com.module_main.business.forgetpassword;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Map;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email.ForgetPwdEmailFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypeFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobileFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password.ForgetPwdPasswordFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin.ForgetPwdPinFragment;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Password recovery, page by page: how to find the account (mobile or e-mail), where the code is
 * sent, the code, then the new password. Each page posts the next step on RxBus with what it
 * gathered, which the next page gets as its arguments; back goes to the page before.
 */
@Route(path = RouterMgr.FORGETPWD)
public class ForgetPasswordActivity extends XMVPActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_old_forget_password;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must be matched by the unregister in onDestroy; until this runs, the four @Subscribe
        // methods below receive nothing.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 is handled, and it goes through onBackPressed, so the title bar
                // steps back one page like the system back key; other actions are ignored.
                if (action == 2) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment manager restores the current page and the back stack
        // itself; adding the first page again would throw the user back to the start.
        if (savedInstanceState == null) {
            // The first page is not added to the back stack, which is why back from it finishes
            // the activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new ForgetPwdTypeFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed activity and the
        // bus keeps no reference to it.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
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
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    /**
     * Copies every member of values into a Bundle as strings; for example, {"k":"v","n":null}
     * gives k="v" and n=null. Each value must be a JSON null or a primitive, since Gson's
     * getAsString throws on objects and arrays.
     */
    private void next(Fragment page, JsonObject values) {
        Bundle arguments = new Bundle();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            arguments.putString(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
        }
        page.setArguments(arguments);
        // replace plus addToBackStack keeps the previous page, so back returns to it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The handlers run on the main thread because fragment transactions need it; each one only
     * chooses the page for its tag.
     */
    @Subscribe(tags = {@Tag(Config.EVENT_CODE_FROGET_TO_MOBILE_TYPE)}, thread = EventThread.MAIN_THREAD)
    public void toMobile(JsonObject values) {
        next(new ForgetPwdMobileFragment(), values);
    }

    @Subscribe(tags = {@Tag(Config.EVENT_CODE_FROGET_TO_EMAIL_TYPE)}, thread = EventThread.MAIN_THREAD)
    public void toEmail(JsonObject values) {
        next(new ForgetPwdEmailFragment(), values);
    }

    @Subscribe(tags = {@Tag(Config.EVENT_CODE_FROGET_PHONECODE)}, thread = EventThread.MAIN_THREAD)
    public void toPin(JsonObject values) {
        next(new ForgetPwdPinFragment(), values);
    }

    @Subscribe(tags = {@Tag(Config.EVENT_CODE_NEW_PASSWORD)}, thread = EventThread.MAIN_THREAD)
    public void toNewPassword(JsonObject values) {
        next(new ForgetPwdPasswordFragment(), values);
    }
}
