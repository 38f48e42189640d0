/*
 * Fills the activity's `block` field from the intent that opened it. `inject` looks up the routing
 * library's `SerializationService` and stores it in a field. If a service is registered, it parses
 * the string extra "block" into a `YKBlock`; otherwise it logs an error and leaves `block` unset.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import calremex.zallavia.com.module_local.model.entity.YKBlock;

public class SetBlockEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetBlockEditActivity substitute = (SetBlockEditActivity)target;
    if (null != serializationService) {
      // The anonymous `TypeWrapper` subclass keeps the generic type `YKBlock` at runtime, so the
      // service knows which class to build.
      substitute.block = serializationService.parseObject(substitute.getIntent().getStringExtra("block"), new TypeWrapper<YKBlock>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'block' in class 'SetBlockEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
