/*
 * Router injector for AlarmListActivity: inject casts the target to AlarmListActivity and reads
 * the plantId and deviceId long extras from its intent. When an extra is absent, the field keeps
 * its current value.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AlarmListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AlarmListActivity substitute = (AlarmListActivity)target;
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
    substitute.deviceId = substitute.getIntent().getLongExtra("deviceId", substitute.deviceId);
  }
}
