/*
 * Connects the type fragment's two choice views to mobileTypeAction and emailTypeAction through
 * debouncing click listeners. Each view is kept so unbind can detach its listener; unbind drops
 * the target first and throws if called again.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class ForgetPwdTypeFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ForgetPwdTypeFragment target;

  private View view2131493415;

  private View view2131493389;

  @UiThread
  public ForgetPwdTypeFragment_ViewBinding(final ForgetPwdTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, with the handler's name in the message.
    view = Utils.findRequiredView(source, R.id.tv_mobile_type, "method 'mobileTypeAction'");
    view2131493415 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobileTypeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_type, "method 'emailTypeAction'");
    view2131493389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailTypeAction();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners are removed so the views no longer call into the released fragment.
    view2131493415.setOnClickListener(null);
    view2131493415 = null;
    view2131493389.setOnClickListener(null);
    view2131493389 = null;

    super.unbind();
  }
}
