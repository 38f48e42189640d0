/*
 * Fills ChartActivity's @Autowired fields from its launching Intent when ARouter injects it.
 * plantId and deviceId are read as long extras, while manager arrives as a string extra that the
 * registered SerializationService parses into an ItemChartDatasManager.
 */
package calremex.zallavia.com.module_main.business.chart;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

public class ChartActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChartActivity substitute = (ChartActivity)target;
    // The field's current value is the default, so a missing extra keeps the -1 initialiser.
    substitute.plantId = substitute.getIntent().getLongExtra("plantId", substitute.plantId);
    substitute.deviceId = substitute.getIntent().getLongExtra("deviceId", substitute.deviceId);
    
    if (null != serializationService) {
      substitute.manager = serializationService.<ItemChartDatasManager>parseObject(substitute.getIntent().getStringExtra("manager"), new TypeWrapper<ItemChartDatasManager>(){}.getType());
    } else {
      // Without a SerializationService, manager is left untouched and only an error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'manager' in class 'ChartActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
