/*
 * Sets ParamBaseFragment's presenter from a ParamBasePresenter provider. The field write is
 * delegated to the shared MVPFragment injector, which owns that base-class field.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ParamBaseFragment_MembersInjector implements MembersInjector<ParamBaseFragment> {
    private final Provider<ParamBasePresenter> mPresenterProvider;

    public ParamBaseFragment_MembersInjector(Provider<ParamBasePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ParamBaseFragment> create(Provider<ParamBasePresenter> mPresenterProvider) {
        return new ParamBaseFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ParamBaseFragment instance) {
        // get() runs once per fragment instance, and the provider's scope decides whether
        // presenters are shared.
        MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
