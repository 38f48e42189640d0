/*
 * Connects ForgetPwdEmailActivity to its layout views. The constructor finds the email field and
 * the next button in the source view, failing if either is missing, and sends debounced clicks on
 * the button to onNext. unbind undoes this, clearing the field and the listener before the base
 * binding releases its own views.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ForgetPwdEmailActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ForgetPwdEmailActivity target;

  private View view2131493418;

  @UiThread
  public ForgetPwdEmailActivity_ViewBinding(ForgetPwdEmailActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdEmailActivity_ViewBinding(final ForgetPwdEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailET'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onNext'");
    view2131493418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdEmailActivity target = this.target;
    // A second unbind throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailET = null;

    view2131493418.setOnClickListener(null);
    view2131493418 = null;

    super.unbind();
  }
}
