/*
 * Dagger members injector for LanguageActivity. Each injectMembers call takes a LanguagePresenter
 * from the provider and passes it to the MVPActivity base injector, which owns the presenter
 * field.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LanguageActivity_MembersInjector implements MembersInjector<LanguageActivity> {
  private final Provider<LanguagePresenter> mPresenterProvider;

  public LanguageActivity_MembersInjector(Provider<LanguagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LanguageActivity> create(
      Provider<LanguagePresenter> mPresenterProvider) {
    return new LanguageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LanguageActivity instance) {
    // The presenter field belongs to the MVPActivity base class, so its static setter is used
    // here.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
