/*
 * Models built on this class reach their services through mRepositoryManager and register each
 * subscription with addSubscribe, so that one destroy call disposes all of them.
 */
package me.obmebex.fastgo.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.obmebex.fastgo.integration.IRepositoryManager;

/**
 * Holds the repository manager and the model's subscriptions; destroy disposes them.
 */
public class BaseModel implements IModel {
    protected IRepositoryManager mRepositoryManager;
    private CompositeDisposable mCompositeDisposable;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    protected void addSubscribe(Disposable disposable) {
        // The container is created on the first subscription only, so a model that never
        // subscribes allocates none, and destroy then does nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void destroy() {
        if (mCompositeDisposable != null) {
            // clear disposes every subscription but leaves the container usable, so addSubscribe
            // still works after destroy.
            mCompositeDisposable.clear();
        }
    }
}
