/*
 * When ARouter injects the fragment, this copies its deviceId and position arguments from the
 * Bundle into the matching fields, after first looking up a serialization service. getArguments()
 * must be non-null, and missing keys read as 0.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceSetListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceSetListFragment substitute = (DeviceSetListFragment)target;
    substitute.deviceId = substitute.getArguments().getLong("deviceId");
    substitute.position = substitute.getArguments().getInt("position");
  }
}
