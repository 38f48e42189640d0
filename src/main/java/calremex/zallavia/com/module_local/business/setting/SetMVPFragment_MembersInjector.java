/*
 * Injects the presenter into any SetMVPFragment subclass, whatever its presenter type, by taking
 * one from the provider and storing it through the shared MVP fragment injector.
 */
package calremex.zallavia.com.module_local.business.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;
import me.obmebex.fastgo.base.mvp.IPresenter;

public final class SetMVPFragment_MembersInjector<T extends IPresenter> implements MembersInjector<SetMVPFragment<T>> {
    private final Provider<T> mPresenterProvider;

    public SetMVPFragment_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * The generic factory lets one injector class serve every presenter type.
     */
    public static <T extends IPresenter> MembersInjector<SetMVPFragment<T>> create(
            Provider<T> mPresenterProvider) {
        return new SetMVPFragment_MembersInjector<T>(mPresenterProvider);
    }

    @Override
    public void injectMembers(SetMVPFragment<T> instance) {
        MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
