/*
 * Relies on SimpleFragment's onCreate order: setupComponent injects, then onComponentReady
 * attaches mPresenter before onCreateView runs.
 */
package me.obmebex.fastgo.base.fragment;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.IPresenter;

/**
 * A page with a presenter: the injected presenter is attached to it before its views are built,
 * and detached when it is destroyed.
 */
public abstract class MVPFragment<T extends IPresenter> extends SimpleFragment {
    @Inject
    protected T mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onComponentReady() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaching in onDestroy rather than onDestroyView keeps the presenter attached while
            // the view is torn down and rebuilt.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
