/*
 * Splash screen that shows the app version and a language-dependent tagline, runs a two-second
 * timer, then leaves the routing decision to SplashPresenter. The presenter either shows the
 * user-agreement and privacy consent dialog or goes on to login or the main screen. Control runs
 * from initData to presenter.updateLanguage, which calls updateSign and possibly startAnimAndData.
 * The animator's end calls presenter.animFinish, which leads to showUserProcyView, toLogin or
 * toMain. In the consent dialog, confirm calls presenter.agree, which reruns the version check;
 * cancel closes the splash.
 */
package calremex.zallavia.com.energy_google.business.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.base.activitiy.MVPActivity;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.energy_google.R;
import calremex.zallavia.com.energy_google.di.component.DaggerActivityComponent;
import calremex.zallavia.com.energy_google.di.module.ActivityModule;
import calremex.zallavia.com.module_common.application.VersionManager;
import calremex.zallavia.com.module_main.route.RouterMgr;

public class SplashActivity extends MVPActivity<SplashPresenter> implements SplashContract.View {
    @BindView(R.id.tv_version)
    TextView versionTV;
    /**
     * Two-second timer whose end hands control back to the presenter.
     */
    private ValueAnimator mlastAnimator;
    /**
     * Kept so the dialog's own buttons can dismiss it.
     */
    private AlertDialog mDialog;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Version name prefixed with V; for example, 2.1.0 is shown as V2.1.0.
        versionTV.setText("V" + AppUtils.getAppVersionName());

        // The status bar is styled by hand here. The final SYSTEM_UI_FLAG_VISIBLE call replaces
        // any fullscreen flag set earlier on the decor view.
        Window window = getWindow();
        //取消设置Translucent状态
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Fastgo.getContext().getResources().getColor(R.color.bg_blue));

        //设置状态栏字体颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * The persistable-state overload of onCreate. It sets SYSTEM_UI_FLAG_FULLSCREEN on the decor
     * view to hide the status bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Starts the splash flow: the presenter sets the tagline and decides whether to start the
        // timer.
        mPresenter.updateLanguage();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Answers false to the ImmersionBar hook; the status bar look comes from initView instead.
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash_google;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app component and an ActivityModule bound to this
        // activity, then injects this activity.
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public void startAnimAndData() {
        // A single-value ofFloat animator is used only as a timer: the listener reacts only to its
        // end, not to value updates.
        mlastAnimator = ValueAnimator.ofFloat(1.0f);
        mlastAnimator.setDuration(2000);
        mlastAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The presenter marks the animation done and runs the consent and version checks.
                // onAnimationEnd also fires after a cancel.
                mPresenter.animFinish();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mlastAnimator.start();// 开始执行动画
    }

    @Override
    public void toLogin() {
        // Records the Google version type and logo with VersionManager before routing; toMain
        // makes the same call.
        VersionManager.setVersion(VersionManager.VersionType.GoogleVersion, R.mipmap.icon_logo);
        RouterMgr.get().login();
        // Finishing removes the splash, so going back from the next screen does not return here.
        finish();
    }

    @Override
    public void toMain() {
        VersionManager.setVersion(VersionManager.VersionType.GoogleVersion, R.mipmap.icon_logo);
        RouterMgr.get().main();
        finish();
    }

    @Override
    public void updateSign(String sign) {
        // Looked up on each call rather than bound like versionTV.
        TextView signTV = findViewById(R.id.tv_sign);
        signTV.setText(sign);
    }

    @Override
    public void showUserProcyView() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String beginText = Fastgo.getContext().getString(R.string.用户协议开头);
        String bookNameLeft = Fastgo.getContext().getString(R.string.用户协议_书名号);
        String bookNameRight = Fastgo.getContext().getString(R.string.隐私协议_书名号);
        String midText = Fastgo.getContext().getString(R.string.用户协议描述);
        String gap = Fastgo.getContext().getString(R.string.和);
        String prising = Fastgo.getContext().getString(R.string.隐私保护描述);
        // Text order is beginText, bookNameLeft, midText, bookNameRight, prising, bookNameLeft,
        // gap, bookNameRight; the span offsets below are sums of these lengths.
        spannable.append(beginText + bookNameLeft + midText + bookNameRight + prising + bookNameLeft + gap + bookNameRight);
        ClickableSpan userProcy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                toUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Fastgo.getContext().getResources().getColor(R.color.text_theme));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan prisingProcy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                toProcy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Fastgo.getContext().getResources().getColor(R.color.text_theme));
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan col = new ForegroundColorSpan(Fastgo.getContext().getResources().getColor(R.color.text_theme));

        // Only the first bookNameLeft and the first bookNameRight are clickable. For example,
        // lengths 10, 6, 4 and 6 give the agreement span [10,16) and the privacy span [20,26). The
        // later copies after prising get no span.
        spannable.setSpan(userProcy, beginText.length(), beginText.length() + bookNameLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(prisingProcy, beginText.length()
                        + bookNameLeft.length() + midText.length(),
                beginText.length()
                        + bookNameLeft.length()
                        + midText.length()
                        + bookNameRight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_spannable, null);
        TextView contentText = dialogView.findViewById(R.id.tv_content);
        contentText.setText(spannable);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView cancleBT = dialogView.findViewById(R.id.tv_cancel);
        TextView confirmBT = dialogView.findViewById(R.id.tv_confirm);
        cancleBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the splash, ending the flow without routing anywhere.
                finish();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // agree stores consent and the current version, then rechecks, which continues to
                // login or the main screen.
                mPresenter.agree();
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        });


        dialogBuilder.setView(dialogView);
        // Not cancelable, so a back press cannot skip the choice.
        dialogBuilder.setCancelable(false);
        // show() creates and displays the dialog; the returned reference is kept for the button
        // handlers.
        mDialog = dialogBuilder.show();
    }

    private void toUserAgreement() {
        RouterMgr.get().userProtocolVc();
    }

    private void toProcy() {
        RouterMgr.get().privacy();
    }
}
