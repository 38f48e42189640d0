/*
 * Copies the "plantId" extra from the launching Intent into PlantInfoActivity.plantId when
 * inject() runs. If the extra is absent, the field keeps its current value, which is 0 for an
 * untouched long field.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlantInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on each inject() call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlantInfoActivity substitute = (PlantInfoActivity)target;
    // The field's own value is the default, so a missing extra leaves plantId unchanged instead of
    // resetting it.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
  }
}
