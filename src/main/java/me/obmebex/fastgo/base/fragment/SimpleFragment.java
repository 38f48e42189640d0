/*
 * Splits a page's start across the fragment lifecycle: injection in onCreate, inflation and
 * binding in onCreateView, initView and initData in onViewCreated, unbinding in onDestroyView.
 * Resume, pause, hide and the user-visible hint all feed dispatchSupportVisible. It keeps one flag
 * and calls a hook only when the combined state changes. Waiting and tip calls go to the host
 * activity when it is a BaseView and are dropped otherwise.
 */
package me.obmebex.fastgo.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.obmebex.fastgo.base.mvp.BaseView;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

/**
 * Base page: takes its graph from the AppComponent, inflates and binds its layout, then builds
 * its views and loads its data. onSupportVisible and onSupportInvisible tell when the page comes
 * into and goes out of the user's sight (resumed, not hidden, its tab selected). The waiting
 * dialog and tip dialogs are the host screen's.
 */
public abstract class SimpleFragment extends Fragment implements BaseView {
    private Unbinder mUnbinder;
    private boolean mSupportVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponent(Fastgo.getAppComponent());
        // Both calls sit in onCreate, so they run once per fragment instance even when its view is
        // rebuilt.
        onComponentReady();
    }

    /**
     * Runs once the page's graph is injected, before its views exist.
     */
    protected void onComponentReady() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs each time the view is rebuilt, e.g. on return from the back stack, so initView
        // and initData must cope with repeat calls.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // The fragment outlives its view, so bound views are released here rather than in
            // onDestroy.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    public abstract int getLayoutResId();

    public abstract void setupComponent(@NonNull AppComponent appComponent);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        // The page is visible only when resumed, not hidden and hinted visible; e.g. a pager page
        // resumed off-screen with hint false stays invisible.
        dispatchSupportVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden page counts only while it is resumed, so a page shown while paused
        // waits for onResume.
        dispatchSupportVisible(!hidden && isResumed() && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that changes before resume is only stored, and onResume reads it later.
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        // A repeat of the same state is ignored, so each hook runs once per change.
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    private BaseView host() {
        // Returns null when detached or when the activity is not a BaseView.
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void startWaiting(String message) {
        if (host() != null) {
            host().startWaiting(message);
        }
    }

    @Override
    public void stopWaiting() {
        if (host() != null) {
            host().stopWaiting();
        }
    }

    @Override
    public void finishView() {
        // getActivity is null once the fragment is detached, and then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showToast(String message) {
        XToast.showToast(message);
    }

    @Override
    public void showToast(int flag, String message) {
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
        if (host() != null) {
            host().showTipDialog(flagCode, message);
        }
    }
}
