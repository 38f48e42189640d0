/*
 * Template activity whose onCreate runs initLayout, initView and initData in that order, so views
 * are already inflated when initView runs. It also maps random request codes to one-shot result
 * callbacks. It hides the keyboard on finish or on a tap on the blank content area, and calls
 * removeCallbacks when destroyed.
 */
package com.hjq.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

import java.util.Random;

/**
 *    desc   : Activity 技术基类：布局 id、initView、initData 的模板，带回调的 startActivityForResult
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    /** 跳转请求码与其回调 */
    private SparseArray<OnActivityCallback> activityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** 布局 id，不大于 0 时不设置布局 */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        // getLayoutId is read twice here. A value of zero or less skips both setContentView and
        // the keyboard listener, leaving the subclass to set its own content.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
    }

    /** 点击布局空白处时收起软键盘 */
    protected void initSoftKeyboard() {
        // The listener sits on the content root, so it only gets clicks that no child view
        // consumes; getCurrentFocus may be null here and is passed as is.
        getContentView().setOnClickListener(v -> hideKeyboard(getCurrentFocus()));
    }

    /** 内容布局（android.R.id.content） */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Override
    public void finish() {
        // Unlike the content-click path, only a non-null focused view is passed, and this happens
        // before super.finish runs.
        View focus = getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    public void startActivityForResult(Class<? extends android.app.Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /** 请求码随机生成（低 16 位可用），结果在 onActivityResult 中交给回调，只用一次 */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // Created lazily with capacity 1, so activities that never use callbacks allocate nothing.
        if (activityCallbacks == null) {
            activityCallbacks = new SparseArray<>(1);
        }
        int requestCode;
        do {
            // nextInt(65536) yields 0 to 65535, within the lower 16 bits FragmentActivity allows
            // for request codes. Codes still pending are drawn again, so two outstanding requests
            // never share one.
            requestCode = new Random().nextInt((int) Math.pow(2, 16));
        } while (activityCallbacks.get(requestCode) != null);
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        // The callback is removed before it runs, so each code fires once and a callback that
        // starts a new request may draw the same code again. Codes not in the map, such as those
        // from plain startActivityForResult calls, go to super.
        if (activityCallbacks != null && (callback = activityCallbacks.get(requestCode)) != null) {
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnActivityCallback {

        /**
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
