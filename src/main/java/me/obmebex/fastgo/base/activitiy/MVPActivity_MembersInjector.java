/*
 * A Dagger members injector for MVPActivity. injectMembers takes a presenter from the provider on
 * each call and writes it into the protected mPresenter, which it can reach because it shares the
 * package. create builds an injector, and injectMPresenter sets the field from a presenter already
 * in hand.
 */
package me.obmebex.fastgo.base.activitiy;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.mvp.IPresenter;

public final class MVPActivity_MembersInjector<T extends IPresenter> implements MembersInjector<MVPActivity<T>> {
    private final Provider<T> mPresenterProvider;

    public MVPActivity_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends IPresenter> MembersInjector<MVPActivity<T>> create(Provider<T> mPresenterProvider) {
        return new MVPActivity_MembersInjector<T>(mPresenterProvider);
    }

    @Override
    public void injectMembers(MVPActivity<T> instance) {
        // Each injection asks the provider again, so whether screens share a presenter depends on
        // the provider's scope.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <T extends IPresenter> void injectMPresenter(MVPActivity<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
