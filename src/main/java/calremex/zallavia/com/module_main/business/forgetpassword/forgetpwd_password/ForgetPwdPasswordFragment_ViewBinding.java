/*
 * Connects the password fragment's layout to its fields and its submit handler. The constructor
 * finds both edit texts and the submit button, stores the button as a RoundTextView, and routes
 * its clicks to submitAction. unbind clears each field and the listener, and it may run only once
 * per binding.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class ForgetPwdPasswordFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ForgetPwdPasswordFragment target;

  /**
   * Keeps the submit view so that unbind can detach its listener later.
   */
  private View view2131493483;

  @UiThread
  public ForgetPwdPasswordFragment_ViewBinding(final ForgetPwdPasswordFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mXetPwdNew = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'mXetPwdNew'", XEditText.class);
    target.mXetPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'mXetPwdConfirm'", XEditText.class);
    // The submit button is both a bound field and the click target, so it is found once and then
    // cast to its type.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mRtvSubmit' and method 'submitAction'");
    target.mRtvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mRtvSubmit'", RoundTextView.class);
    view2131493483 = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAction();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdPasswordFragment target = this.target;
    // target is nulled just below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXetPwdNew = null;
    target.mXetPwdConfirm = null;
    target.mRtvSubmit = null;

    view2131493483.setOnClickListener(null);
    view2131493483 = null;

    super.unbind();
  }
}
