/*
 * Dagger members injector for ChartActivity: each injectMembers call takes a ChartPresenter from
 * the provider and stores it through the base MVP activity's mPresenter injector.
 */
package calremex.zallavia.com.module_main.business.chart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ChartActivity_MembersInjector implements MembersInjector<ChartActivity> {
   private final Provider<ChartPresenter> mPresenterProvider;
  
   public ChartActivity_MembersInjector(Provider<ChartPresenter> mPresenterProvider) {  
          this.mPresenterProvider = mPresenterProvider;
      }
 
   public static MembersInjector<ChartActivity> create(Provider<ChartPresenter> mPresenterProvider) {  
      return new ChartActivity_MembersInjector(mPresenterProvider);
   }

   @Override
   public void injectMembers(ChartActivity instance) {  
    // Calling get() on each injection leaves it to the provider's scope whether instances are
    // shared.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
   }
 
}
