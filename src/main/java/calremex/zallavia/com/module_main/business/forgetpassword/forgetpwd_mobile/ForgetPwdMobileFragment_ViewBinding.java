/*
 * Connects the fragment's layout to its fields and its click handler. The constructor looks up
 * both edit texts and the next button in the source view, and the button's listener forwards
 * clicks to onNext. unbind reverses every step and may run only once per binding.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class ForgetPwdMobileFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ForgetPwdMobileFragment target;

  /**
   * Keeps the clicked view so that unbind can detach its listener later.
   */
  private View view2131493414;

  @UiThread
  public ForgetPwdMobileFragment_ViewBinding(final ForgetPwdMobileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an XEditText, so a
    // layout mismatch fails at bind time.
    target.mEt_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEt_mobile'", XEditText.class);
    target.mEt_area = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mEt_area'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_mobile_next, "method 'onNext'");
    view2131493414 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, which keeps a
    // double tap from calling onNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdMobileFragment target = this.target;
    // target is nulled just below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt_mobile = null;
    target.mEt_area = null;

    view2131493414.setOnClickListener(null);
    view2131493414 = null;

    super.unbind();
  }
}
