/*
 * Keeps the presenter's view between attachView and detachView; after detachView mView is null, so
 * code that runs later must check it before use.
 */
package me.obmebex.fastgo.base.mvp;

/**
 * Base of the presenters: holds the view between attachView and detachView (most presenters
 * keep their own typed view and model as well).
 */
public abstract class BasePresenter<V extends BaseView> implements IPresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }
}
