/*
 * Copies the "email", "mobile", "countryCode" and "vercode" extras from the launching intent into
 * ForgetPwdNewPwdActivity's fields. Because getStringExtra is used, a missing extra leaves its
 * field null. The activity reads these fields in initData, so this injection must have run before
 * then.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPwdNewPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPwdNewPwdActivity substitute = (ForgetPwdNewPwdActivity)target;
    // The fields are assigned directly, which is why they are package-private in the activity.
    substitute.email = substitute.getIntent().getStringExtra("email");
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.countryCode = substitute.getIntent().getStringExtra("countryCode");
    substitute.vercode = substitute.getIntent().getStringExtra("vercode");
  }
}
