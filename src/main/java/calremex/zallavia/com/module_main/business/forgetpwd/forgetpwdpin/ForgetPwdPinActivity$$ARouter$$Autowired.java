/*
 * Copies four string extras from the Intent that launched a ForgetPwdPinActivity into the
 * activity's fields of the same names, using the field names as the extra keys.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPwdPinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPwdPinActivity substitute = (ForgetPwdPinActivity)target;
    // An extra that is missing from the Intent sets its field to null.
    substitute.randomNumber = substitute.getIntent().getStringExtra("randomNumber");
    substitute.countryCode = substitute.getIntent().getStringExtra("countryCode");
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.email = substitute.getIntent().getStringExtra("email");
  }
}
