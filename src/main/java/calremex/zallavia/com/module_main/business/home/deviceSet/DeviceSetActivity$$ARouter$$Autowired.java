/*
 * Fills DeviceSetActivity's deviceId and isStorage from the launching Intent's extras of the same
 * names. When an extra is absent, the field keeps its current value.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceSetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceSetActivity substitute = (DeviceSetActivity)target;
    // The field's own value is the fallback, so a missing deviceId stays -1 and a missing
    // isStorage stays false.
    substitute.deviceId = substitute.getIntent().getLongExtra("deviceId", substitute.deviceId);
    substitute.isStorage = substitute.getIntent().getBooleanExtra("isStorage", substitute.isStorage);
  }
}
