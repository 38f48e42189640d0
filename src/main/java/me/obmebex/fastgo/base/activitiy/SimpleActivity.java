/*
 * Fixes the start order in onCreate: component setup comes first, view binding follows
 * setContentView, and initView and then initData run last. The BaseView methods provide one
 * reusable waiting dialog, toasts chosen by flag, and OK-only tip dialogs. onDestroy closes the
 * waiting dialog and unbinds the views.
 */
package me.obmebex.fastgo.base.activitiy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.obmebex.fastgo.base.mvp.BaseView;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

/**
 * Base screen: takes its graph from the AppComponent, sets its layout, binds its views, sets up
 * the status bar, then builds its views and loads its data. Also the waiting dialog, toasts and
 * tip dialogs a presenter asks for.
 */
public abstract class SimpleActivity extends AppCompatActivity implements BaseView {
    protected ImmersionBar mImmersionBar;
    protected Context mContext;
    private Unbinder mUnbinder;
    private ProgressDialog mWaitingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set first so code from setupComponent onwards can use it.
        mContext = this;
        setupComponent(Fastgo.getAppComponent());
        onComponentReady();
        setContentView(getLayoutResId());
        // Binding needs the content view, so it must follow setContentView.
        mUnbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        // Subclasses can configure the bar inside enableImmersive and return false to skip init
        // here.
        if (enableImmersive(mImmersionBar)) {
            mImmersionBar.init();
        }
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Runs once the screen's graph is injected, before its views exist.
     */
    protected void onComponentReady() {
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing waiting dialog from outliving its window.
        stopWaiting();
        if (mUnbinder != null) {
            // Unbinding releases the bound views, and the field is cleared once that is done.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    public abstract int getLayoutResId();

    public abstract void setupComponent(@NonNull AppComponent appComponent);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Returns whether the base class applies the status bar set on the given bar.
     */
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return true;
    }

    protected void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void cancelFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void startWaiting(String message) {
        // A finishing screen shows no dialog, because its window is about to go.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so repeated calls only change its message. The
        // back key cannot cancel it.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setCancelable(false);
        }
        mWaitingDialog.setMessage(message);
        mWaitingDialog.show();
    }

    @Override
    public void stopWaiting() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showToast(String message) {
        XToast.showToast(message);
    }

    /**
     * A non-zero flag marks an error.
     */
    @Override
    public void showToast(int flag, String message) {
        // E.g. flag 0 shows a success toast, while 1 or -1 shows an error toast.
        if (flag == 0) {
            XToast.success(message);
        } else {
            XToast.error(message);
        }
    }

    @Override
    public void showTipDialog(String message) {
        showTipDialog(0, message);
    }

    @Override
    public void showTipDialog(int flagCode, String message) {
        // flagCode does not change the dialog here; every flag gets the same message with an OK
        // button.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
