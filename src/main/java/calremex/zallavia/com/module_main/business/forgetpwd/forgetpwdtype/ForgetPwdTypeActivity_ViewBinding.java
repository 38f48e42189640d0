/*
 * Connects the two choice views of ForgetPwdTypeActivity to its click handlers and releases them
 * again. The constructor finds tv_mobile_type and tv_email_type under the source view and fails if
 * either is missing. It then attaches debouncing listeners that call mobileTypeAction and
 * emailTypeAction. unbind detaches both listeners before the base binding cleans up.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ForgetPwdTypeActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ForgetPwdTypeActivity target;

  private View view2131493415;

  private View view2131493389;

  @UiThread
  public ForgetPwdTypeActivity_ViewBinding(ForgetPwdTypeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdTypeActivity_ViewBinding(final ForgetPwdTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_mobile_type, "method 'mobileTypeAction'");
    view2131493415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mobileTypeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_type, "method 'emailTypeAction'");
    view2131493389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.emailTypeAction();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here, because the first call cleared target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners stops later clicks from reaching the released activity.
    view2131493415.setOnClickListener(null);
    view2131493415 = null;
    view2131493389.setOnClickListener(null);
    view2131493389 = null;

    super.unbind();
  }
}
