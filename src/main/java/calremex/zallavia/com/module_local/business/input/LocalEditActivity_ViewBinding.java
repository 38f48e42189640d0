/*
 * Binds LocalEditActivity's editor, unit label and error tip to the views et_text, tv_units and
 * tv_error_tip under the given root. On unbind it nulls them, before the base binding clears its
 * own fields.
 */
package calremex.zallavia.com.module_local.business.input;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XSimpleActivity_ViewBinding;

public class LocalEditActivity_ViewBinding extends XSimpleActivity_ViewBinding {
  private LocalEditActivity target;

  @UiThread
  public LocalEditActivity_ViewBinding(LocalEditActivity target) {
    // The decor view covers the whole window, so any id in the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalEditActivity_ViewBinding(LocalEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mMsgEt = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mMsgEt'", XEditText.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_units, "field 'mUnitTv'", TextView.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalEditActivity target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgEt = null;
    target.mUnitTv = null;
    // Once mMsgEt is null, LocalEditActivity's delayed keyboard task sees a null editor and does
    // not show the keyboard.
    target.mErrorTipTv = null;

    super.unbind();
  }
}
