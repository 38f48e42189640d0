/*
 * Fills a ScannerActivity's type and deviceType fields from same-named int extras of its launch
 * intent; each field's current value is the default, so a missing extra leaves it unchanged (0
 * unless set earlier).
 */
package calremex.zallavia.com.module_local.business.scanner;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScannerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScannerActivity substitute = (ScannerActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.deviceType = substitute.getIntent().getIntExtra("deviceType", substitute.deviceType);
  }
}
