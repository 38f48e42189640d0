/*
 * Fills LoggerListActivity's routed field from the intent that started it, when the router injects
 * the activity.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoggerListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoggerListActivity substitute = (LoggerListActivity)target;
    // The current field value is the default, so if the intent has no "plantId" extra the field
    // keeps its value, which is 0 for a new activity.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
  }
}
