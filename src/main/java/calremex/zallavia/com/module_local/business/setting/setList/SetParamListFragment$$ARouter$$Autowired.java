/*
 * Fills the fragment's groupKey from its arguments bundle under the key "groupKey" when ARouter
 * injects it. The target must be a SetParamListFragment with arguments set, or the cast or the
 * getString call fails.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetParamListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetParamListFragment substitute = (SetParamListFragment)target;
    substitute.groupKey = substitute.getArguments().getString("groupKey");
  }
}
