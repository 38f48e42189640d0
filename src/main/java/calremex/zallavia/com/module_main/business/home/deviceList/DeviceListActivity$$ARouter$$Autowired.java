/*
 * Injects routed extras into a DeviceListActivity: inject looks up ARouter's SerializationService,
 * then reads the plantId extra from the activity's launching intent.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceListActivity substitute = (DeviceListActivity) target;
    // The field's current value is the default, so a missing extra leaves plantId unchanged.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
  }
}
