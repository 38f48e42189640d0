/*
 * Binds both password fields and the submit button to a view tree and releases them in unbind. The
 * submit view serves both as the mRtvSubmit field and as the click target for submitAction. unbind
 * clears the target first, so a second call throws IllegalStateException.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ForgetPwdNewPwdActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private ForgetPwdNewPwdActivity target;

  private View view7f09020b;

  @UiThread
  public ForgetPwdNewPwdActivity_ViewBinding(ForgetPwdNewPwdActivity target) {
    // Uses the window's decor view as the root, so IDs anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdNewPwdActivity_ViewBinding(ForgetPwdNewPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mXetPwdNew = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'mXetPwdNew'", XEditText.class);
    target.mXetPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'mXetPwdConfirm'", XEditText.class);
    // The view is looked up once and then cast, so the same instance backs both the field and the
    // listener. A view of the wrong type throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mRtvSubmit' and method 'submitAction'");
    target.mRtvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mRtvSubmit'", RoundTextView.class);
    view7f09020b = view;
    // The debounced listener keeps a double tap from sending two set-password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAction();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdNewPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXetPwdNew = null;
    target.mXetPwdConfirm = null;
    target.mRtvSubmit = null;

    // The listener is detached before the reference is dropped, so the button no longer holds the
    // activity.
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;

    super.unbind();
  }
}
