/*
 * Base Fragment that inflates the layout given by getLayoutId(), runs initView and then initData
 * once the view exists, and reports visibility through two hooks. Two flags track the view:
 * mLoading says whether a view is currently built, and mShown says whether it has resumed since it
 * was built. Both are reset each time a view is created. onResume uses them to tell apart a first
 * showing, the host Activity returning to the foreground, and any other resume. The host must be a
 * BaseActivity, through which result-based launches and finish() are routed.
 */
package com.hjq.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

/**
 *    desc   : Fragment 技术基类：布局 id 由 getLayoutId 给出，initView、initData 在布局创建后（onViewCreated）调用
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    /** 根布局 */
    public View mView;

    /** 依附的 Activity */
    private A mActivity;

    /** 是否已加载过 */
    private boolean mLoading;

    /** 布局创建后是否已可见过 */
    private boolean mShown;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is checked against BaseActivity at runtime, so attaching to any other Activity
        // throws ClassCastException.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so getters return null and the helpers do nothing once detached.
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset on every view creation, so after a view is destroyed and rebuilt, the next
        // onResume counts as a first showing again.
        mLoading = false;
        mShown = false;
        // A layout id of 0 or less means no view: mView stays null and findViewById returns null.
        if (getLayoutId() > 0) {
            mView = inflater.inflate(getLayoutId(), container, false);
        } else {
            mView = null;
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initFragment, so initView and initData already see isLoading() as true.
        mLoading = true;
        initFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after the view is built reports first = true. A later resume while the
        // Activity's lifecycle is already RESUMED, such as a pager switching back to this page,
        // reports first = false.
        if (!mShown) {
            mShown = true;
            onFragmentResume(true);
        } else if (mActivity != null && mActivity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            // Activity 回到前台时，它自己的生命周期还停在 STARTED
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    protected void initFragment() {
        initView();
        initData();
    }

    /** Fragment 可见时回调，first 表示第一次 */
    protected void onFragmentResume(boolean first) {}

    /** 依附的 Activity 从后台回到前台时回调 */
    protected void onActivityResume() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every task this fragment posted through HandlerAction, which uses the fragment
        // as token.
        removeCallbacks();
    }

    /** 是否已经加载过 */
    public boolean isLoading() {
        return mLoading;
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mActivity == null ? null : mActivity.getApplication();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public <V extends View> V findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    public void startActivityForResult(Class<? extends android.app.Activity> clazz, BaseActivity.OnActivityCallback callback) {
        startActivityForResult(new Intent(getContext(), clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, BaseActivity.OnActivityCallback callback) {
        // Does nothing while detached; the launch and its callback go through the host
        // BaseActivity.
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, options, callback);
        }
    }

    /** 关闭依附的 Activity */
    public void finish() {
        // Skipped when detached or when the Activity is already finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
