/*
 * Fills a DeviceActivity's deviceId from the launching intent's "deviceId" long extra. When that
 * extra is absent, the field keeps its current value, which is zero unless something set it
 * earlier.
 */
package calremex.zallavia.com.module_main.business.home.device;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceActivity substitute = (DeviceActivity)target;
    substitute.deviceId = substitute.getIntent().getLongExtra("deviceId", substitute.deviceId);
  }
}
