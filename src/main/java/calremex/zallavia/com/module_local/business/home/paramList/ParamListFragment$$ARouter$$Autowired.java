/*
 * ARouter injector for ParamListFragment. inject casts the target to the fragment and copies the
 * groupKey string from its arguments into its groupKey field.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParamListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParamListFragment substitute = (ParamListFragment)target;
    // The fragment must have arguments set. A missing key leaves groupKey null.
    substitute.groupKey = substitute.getArguments().getString("groupKey");
  }
}
