/*
 * Connects ForgetPwdMobileActivity's two edit texts and its next button to a view tree, and undoes
 * this in unbind. The constructor looks up required views and throws if an ID is missing. It then
 * attaches a debounced click listener that calls onNext. unbind clears the target first, so a
 * second call throws IllegalStateException.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ForgetPwdMobileActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ForgetPwdMobileActivity target;

  private View view7f090217;

  @UiThread
  public ForgetPwdMobileActivity_ViewBinding(ForgetPwdMobileActivity target) {
    // Uses the window's decor view as the root, so IDs anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdMobileActivity_ViewBinding(ForgetPwdMobileActivity target, View source) {
    // The base binding runs first, so inherited fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.mMobileET = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobileET'", XEditText.class);
    target.mAreaET = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mAreaET'", XEditText.class);
    // The view is kept in a field so unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_mobile_next, "method 'onNext'");
    view7f090217 = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a double tap does not send two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileET = null;
    target.mAreaET = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // at the activity.
    view7f090217.setOnClickListener(null);
    view7f090217 = null;

    super.unbind();
  }
}
