/*
 * Supplies the activity's presenter. injectMembers takes an EditMobilePresenter from the provider
 * and stores it through the MVPActivity injector, so each call gets whatever instance the provider
 * yields.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class EditMobileActivity_MembersInjector implements MembersInjector<EditMobileActivity> {
  private final Provider<EditMobilePresenter> mPresenterProvider;

  public EditMobileActivity_MembersInjector(Provider<EditMobilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditMobileActivity> create(
      Provider<EditMobilePresenter> mPresenterProvider) {
    return new EditMobileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditMobileActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
