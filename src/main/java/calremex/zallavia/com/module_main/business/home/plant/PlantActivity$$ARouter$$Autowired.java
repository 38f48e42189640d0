/*
 * Copies launch extras named plantId, typePos and rangePos into the matching PlantActivity fields.
 * Each read uses the field's current value as its default, so a missing extra leaves that field
 * unchanged.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlantActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject call, though none of the three reads below uses it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlantActivity substitute = (PlantActivity)target;
    // The long extra is read with getLongExtra, the two int extras with getIntExtra; a mismatched
    // extra type falls back to the default.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
    substitute.typePos = substitute.getIntent().getIntExtra("typePos", substitute.typePos);
    substitute.rangePos = substitute.getIntent().getIntExtra("rangePos", substitute.rangePos);
  }
}
