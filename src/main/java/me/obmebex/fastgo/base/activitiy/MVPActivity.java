/*
 * Relies on SimpleActivity's onCreate order. Whatever setupComponent injects into mPresenter is
 * attached in onComponentReady before setContentView, so calls made during initView or initData
 * reach this screen.
 */
package me.obmebex.fastgo.base.activitiy;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.IPresenter;

/**
 * A screen with a presenter: the injected presenter is attached to it before its views are
 * built, and detached when it is destroyed.
 */
public abstract class MVPActivity<T extends IPresenter> extends SimpleActivity {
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
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detaching before super.onDestroy stops the presenter calling back into a screen that
            // is going away; a screen with no presenter skips both steps.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
