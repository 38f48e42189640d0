/*
 * Connects EditActivity's three view fields to views found by id, by default in the window's decor
 * view, while the superclass binding handles the views they share. Each lookup is required, so a
 * layout without one of these ids fails as soon as the binding is built. unbind clears the three
 * fields before the superclass unbinds.
 */
package calremex.zallavia.com.module_common.business.input;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.base.XSimpleActivity_ViewBinding;
import calremex.zallavia.com.module_common.view.XEditText;

public class EditActivity_ViewBinding extends XSimpleActivity_ViewBinding {
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mMsgEt = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mMsgEt'", XEditText.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_units, "field 'mUnitTv'", TextView.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgEt = null;
    target.mUnitTv = null;
    target.mErrorTipTv = null;

    super.unbind();
  }
}
