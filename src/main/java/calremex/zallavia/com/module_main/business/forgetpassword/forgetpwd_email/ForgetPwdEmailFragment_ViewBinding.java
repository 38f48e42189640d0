/*
 * Wires the email fragment's layout to its fields. It looks up the edit text and the random-number
 * label, and routes taps on the next view to onNext through a debouncing listener. unbind clears
 * those references and the listener, and may run only once per binding.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class ForgetPwdEmailFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ForgetPwdEmailFragment target;

  private View view2131493418;

  @UiThread
  public ForgetPwdEmailFragment_ViewBinding(final ForgetPwdEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mEt_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEt_email'", XEditText.class);
    target.mRandomTv = Utils.findRequiredViewAsType(source, R.id.tv_random, "field 'mRandomTv'", TextView.class);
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
    ForgetPwdEmailFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt_email = null;
    target.mRandomTv = null;

    view2131493418.setOnClickListener(null);
    view2131493418 = null;

    super.unbind();
  }
}
