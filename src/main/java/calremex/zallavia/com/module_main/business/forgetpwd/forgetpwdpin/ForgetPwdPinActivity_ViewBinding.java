/*
 * Connects ForgetPwdPinActivity fields to views in its layout with ButterKnife and routes the
 * resend button's clicks to requestVercode. The constructor finds each view by id under the given
 * root and fails, naming the quoted field, if a view is missing or has the wrong type. unbind
 * reverses this, then lets the base binding release its own views.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ForgetPwdPinActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ForgetPwdPinActivity target;

  private View vercodeView;

  @UiThread
  public ForgetPwdPinActivity_ViewBinding(ForgetPwdPinActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdPinActivity_ViewBinding(final ForgetPwdPinActivity target, View source) {
    // The base binding runs first and binds the views of the parent activity type.
    super(target, source);

    this.target = target;

    View view;
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_remark, "field 'mTvTitle'", TextView.class);
    target.mEtCode1 = Utils.findRequiredViewAsType(source, R.id.et_code_1, "field 'mEtCode1'", EditText.class);
    target.mEtCode2 = Utils.findRequiredViewAsType(source, R.id.et_code_2, "field 'mEtCode2'", EditText.class);
    target.mEtCode3 = Utils.findRequiredViewAsType(source, R.id.et_code_3, "field 'mEtCode3'", EditText.class);
    target.mEtCode4 = Utils.findRequiredViewAsType(source, R.id.et_code_4, "field 'mEtCode4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mRtvVercode' and method 'requestVercode'");
    target.mRtvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mRtvVercode'", RoundTextView.class);
    vercodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click is handled.
    // castParam casts the clicked view to RoundTextView for requestVercode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.requestVercode(Utils.castParam(clicked, "doClick", 0, "requestVercode", 0, RoundTextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdPinActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mTvTitle = null;
    target.mEtCode1 = null;
    target.mEtCode2 = null;
    target.mEtCode3 = null;
    target.mEtCode4 = null;
    target.mRtvVercode = null;

    // Removing the listener means the button no longer holds a path back to the activity.
    vercodeView.setOnClickListener(null);
    vercodeView = null;

    super.unbind();
  }
}
