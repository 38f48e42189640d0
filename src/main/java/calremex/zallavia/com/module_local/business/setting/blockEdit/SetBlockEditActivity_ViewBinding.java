/*
 * Binds the activity's `recycler_view` to `mRecycleView` after the parent binding has run. The
 * one-argument constructor uses the window's decor view as the root. `unbind` clears the field
 * before the parent unbinds.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class SetBlockEditActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private SetBlockEditActivity target;

  @UiThread
  public SetBlockEditActivity_ViewBinding(SetBlockEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBlockEditActivity_ViewBinding(SetBlockEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetBlockEditActivity target = this.target;
    // `target` is nulled on the first `unbind`, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;

    super.unbind();
  }
}
