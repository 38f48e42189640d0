/*
 * Fills the fragment's deviceId from its arguments Bundle under the key "deviceId". getLong yields
 * 0 when the key is absent, and a fragment with no arguments throws NullPointerException.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceTimeSetFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceTimeSetFragment substitute = (DeviceTimeSetFragment)target;
    substitute.deviceId = substitute.getArguments().getLong("deviceId");
  }
}
