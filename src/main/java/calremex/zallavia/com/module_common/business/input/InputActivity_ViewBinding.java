/*
 * Connects InputActivity's three view fields to views found by id, by default in the window's
 * decor view, while the superclass binding handles the views they share. The ids differ from
 * EditActivity's, edit_text and tv_unit, and only tv_error_tip is the same. Each lookup is
 * required, so a layout without one of these ids fails as soon as the binding is built.
 */
package calremex.zallavia.com.module_common.business.input;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.base.XSimpleActivity_ViewBinding;
import calremex.zallavia.com.module_common.view.XEditText;

public class InputActivity_ViewBinding extends XSimpleActivity_ViewBinding {
  private InputActivity target;

  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputActivity_ViewBinding(InputActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mMsgEt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mMsgEt'", XEditText.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mUnitTv'", TextView.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InputActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws, and the fields are nulled before
    // the superclass unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgEt = null;
    target.mUnitTv = null;
    target.mErrorTipTv = null;

    super.unbind();
  }
}
