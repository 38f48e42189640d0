/*
 * Fills the activity's item field from its launch intent: the "item" extra holds serialized text,
 * which the router's SerializationService turns back into a DeviceMutiSettingItem. When no such
 * service is registered, the field keeps its current value, usually null, and only an error is
 * logged.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;

public class DeviceSetEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call rather than kept from an earlier one.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceSetEditActivity substitute = (DeviceSetEditActivity)target;
    if (null != serializationService) {
      substitute.item = serializationService.parseObject(substitute.getIntent().getStringExtra("item"), new TypeWrapper<DeviceMutiSettingItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'item' in class 'DeviceSetEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    
  }
}
