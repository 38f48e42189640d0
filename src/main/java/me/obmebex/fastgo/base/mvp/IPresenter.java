package me.obmebex.fastgo.base.mvp;

/**
 * Presenters hold a view of type T between attachView and detachView.
 */
public interface IPresenter<T extends BaseView> {
    /**
     * 注册 view 对象。
     */
    void attachView(T view);

    /**
     * 解除注册 view 对象。
     */
    void detachView();
}
