package me.obmebex.fastgo.base.mvp;

/**
 * Base of the presenters; each keeps its own view and model between attachView and detachView.
 */
public abstract class BasePresenter<V extends BaseView> implements IPresenter<V> {
}
