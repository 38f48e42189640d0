/*
 * A Dagger members injector for MVPFragment. injectMembers takes a presenter from the provider on
 * each call and writes it into the protected mPresenter, which it can reach because it shares the
 * package. create builds an injector, and injectMPresenter sets the field from a presenter already
 * in hand.
 */
package me.obmebex.fastgo.base.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.mvp.IPresenter;

public final class MVPFragment_MembersInjector<T extends IPresenter> implements MembersInjector<MVPFragment<T>> {
    private final Provider<T> mPresenterProvider;

    public MVPFragment_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends IPresenter> MembersInjector<MVPFragment<T>> create(Provider<T> mPresenterProvider) {
        return new MVPFragment_MembersInjector<T>(mPresenterProvider);
    }

    @Override
    public void injectMembers(MVPFragment<T> instance) {
        // Each injection asks the provider again, so whether pages share a presenter depends on
        // the provider's scope.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <T extends IPresenter> void injectMPresenter(MVPFragment<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
