/*
 * Copies the "type" int extra from the launching intent into the list screen's type field when
 * ARouter injects it. Before that, inject looks up ARouter's SerializationService. If the extra is
 * absent, getIntExtra returns the field's current value, so the field keeps it.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocalRecordListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LocalRecordListActivity substitute = (LocalRecordListActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
