/*
 * Gives a QuickGuideActivity its presenter. Each injectMembers call takes one instance from the
 * provider and stores it through the base activity's setter,
 * MVPActivity_MembersInjector.injectMPresenter. create is a static shortcut for the constructor.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

@SuppressWarnings("WeakerAccess")
public final class QuickGuideActivity_MembersInjector implements MembersInjector<QuickGuideActivity> {
  private final Provider<QuickGuidePresenter> mPresenterProvider;

  public QuickGuideActivity_MembersInjector(Provider<QuickGuidePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<QuickGuideActivity> create(
      Provider<QuickGuidePresenter> mPresenterProvider) {
    return new QuickGuideActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(QuickGuideActivity instance) {
    // The provider is asked again on every call; whether that yields a new or a shared presenter
    // depends on how the provider was built.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
