/*
 * Binds ForgetPwdPinFragment's view fields to views in its layout and wires the request-code
 * button to requestVercode. The constructor looks up each view by id and fails if a required view
 * is missing or has the wrong type. unbind later releases the fields and the click listener, and
 * the parent binding covers the base class's views through the super calls.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class ForgetPwdPinFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ForgetPwdPinFragment target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View view2131493559;

  @UiThread
  public ForgetPwdPinFragment_ViewBinding(final ForgetPwdPinFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mViewBlank = Utils.findRequiredView(source, R.id.view_input_blank, "field 'mViewBlank'");
    target.mViewCenterInput = Utils.findRequiredView(source, R.id.rl_center_input, "field 'mViewCenterInput'");
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_remark, "field 'mTvTitle'", TextView.class);
    target.mEtCode1 = Utils.findRequiredViewAsType(source, R.id.et_code_1, "field 'mEtCode1'", EditText.class);
    target.mEtCode2 = Utils.findRequiredViewAsType(source, R.id.et_code_2, "field 'mEtCode2'", EditText.class);
    target.mEtCode3 = Utils.findRequiredViewAsType(source, R.id.et_code_3, "field 'mEtCode3'", EditText.class);
    target.mEtCode4 = Utils.findRequiredViewAsType(source, R.id.et_code_4, "field 'mEtCode4'", EditText.class);
    // One lookup serves both the mRtvVercode field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mRtvVercode' and method 'requestVercode'");
    target.mRtvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mRtvVercode'", RoundTextView.class);
    view2131493559 = view;
    // The debouncing listener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestVercode();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdPinFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mViewBlank = null;
    target.mViewCenterInput = null;
    target.mTvTip = null;
    target.mTvTitle = null;
    target.mEtCode1 = null;
    target.mEtCode2 = null;
    target.mEtCode3 = null;
    target.mEtCode4 = null;
    target.mRtvVercode = null;

    // Detaching the listener drops its reference to the fragment.
    view2131493559.setOnClickListener(null);
    view2131493559 = null;

    // The base class's bindings are released after this class's own.
    super.unbind();
  }
}
