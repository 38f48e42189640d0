/*
 * Injects an AlarmPresenter into AlarmFragment. injectMembers takes a fresh instance from the
 * stored Provider on each call and passes it to MVPFragment_MembersInjector.injectMPresenter,
 * which sets the fragment's mPresenter. That field must be set before any fragment callback uses
 * the presenter.
 */
package calremex.zallavia.com.module_main.business.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class AlarmFragment_MembersInjector implements MembersInjector<AlarmFragment> {
    private final Provider<AlarmPresenter> mPresenterProvider;

    public AlarmFragment_MembersInjector(Provider<AlarmPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<AlarmFragment> create(Provider<AlarmPresenter> mPresenterProvider) {
        return new AlarmFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(AlarmFragment instance) {
        MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
