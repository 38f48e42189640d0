/*
 * Screen for changing the account password. Three text fields collect the old, new and repeated
 * password. The confirm button hands all three raw strings to the presenter, which validates them
 * and calls back into errorTip, signOut or the waiting indicator. Views and click handlers are
 * bound by EditPasswordActivity_ViewBinding, and the presenter is supplied through the Dagger
 * component built in setupComponent. One eye icon flips masking on all three fields at once. After
 * a successful change, a modal dialog's only button posts a finish event, opens login and closes
 * this screen.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Registered with ARouter under this path, so other modules open this screen by path rather than
 * by class.
 */
@Route(path = "/module_main/business/me/person/info/editpassword")
public class EditPasswordActivity extends XMVPActivity<EditPasswordPresenter> implements EditPasswordContract.View{
    @BindView(R.id.et_oldpwd)
    EditText mOldEditText;
    @BindView(R.id.et_newpwd)
    EditText mNewEditText;
    @BindView(R.id.et_repwd)
    EditText mReEditText;

    @BindView(R.id.iv_show)
    ImageView mShowImageV;

    /**
     * Holds the masking state. It starts false, so the fields begin masked and the first tap on
     * the eye icon reveals them.
     */
    private boolean isShow = false;

    /**
     * Returns false so this screen skips the immersive bar handling; the passed ImmersionBar is
     * left untouched.
     */
    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_password;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left (back) button
                if (action == 2) {
                    finish();
                }
            }
        });

        // The confirm button reuses the tv_value id that @OnClick binds to confirmPassword. The
        // null check lets the label step be skipped when no such view is found.
        RoundTextView save = (RoundTextView) findViewById(R.id.tv_value);
        if (save != null) save.setText(Fastgo.getContext().getString(R.string.确定));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app-wide component plus an ActivityModule for
        // this screen, then injects this activity, which is how mPresenter receives its
        // EditPasswordPresenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @OnClick(R.id.tv_value)
    public void confirmPassword(){
        // Passes the text untrimmed. All validation and error dialogs happen in the presenter, so
        // this method checks nothing itself.
        mPresenter.confirmPassword(mOldEditText.getText().toString(),
                mNewEditText.getText().toString(),
                mReEditText.getText().toString());
    }

    @Override
    public void goback() {
        finish();
    }

    //退出登录
    @Override
    public void signOut(){
        // Builds a modal one-button dialog. Back and outside touches are disabled, so the button
        // handler is the only way out.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.密码修改成功))
                .title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(1).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Posts the finish event before routing to login and finishing, so any subscriber
                // to that tag is told before this screen goes away.
                RxBus.get().post("event_code_finish_main", "");
                //跳转登录
                RouterMgr.get().login();
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void errorTip(String msg){
        // Uses the same dialog setup as signOut, but the button only dismisses it, leaving the
        // typed text in place for correction.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(msg)
                .title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(1).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 切换是否显示密码
     */
    @OnClick(R.id.iv_show)
    public void showContent() {
        // Flips the state first, so the branch below applies the new mode. For example, false
        // becomes true on a tap, the fields switch to plain text via
        // HideReturnsTransformationMethod and the icon becomes icon_login_show; the next tap
        // restores PasswordTransformationMethod and icon_login_hide.
        isShow = !isShow;
        if (isShow) {//显示
            mOldEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mNewEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mReEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mShowImageV.setImageResource(R.mipmap.icon_login_show);
        } else {//隐藏
            mOldEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mNewEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mReEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mShowImageV.setImageResource(R.mipmap.icon_login_hide);
        }
    }


}
