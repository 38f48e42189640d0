/*
 * Gives FollowingActivity its presenter. create wraps a Provider of FollowingPresenter, and each
 * injectMembers call takes one instance from that Provider and hands it to
 * MVPActivity_MembersInjector.injectMPresenter for the given activity.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class FollowingActivity_MembersInjector implements MembersInjector<FollowingActivity> {
  private final Provider<FollowingPresenter> mPresenterProvider;

  public FollowingActivity_MembersInjector(Provider<FollowingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowingActivity> create(
      Provider<FollowingPresenter> mPresenterProvider) {
    return new FollowingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowingActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
