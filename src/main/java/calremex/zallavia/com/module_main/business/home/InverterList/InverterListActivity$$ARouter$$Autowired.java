/*
 * Injects the activity's plantId from its launch intent when the router's autowiring runs, and
 * fetches the serialization service first.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InverterListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InverterListActivity substitute = (InverterListActivity)target;
    // Reads the long extra "plantId". If the extra is absent, the field keeps its current value,
    // which is 0 unless it was set earlier.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
  }
}
