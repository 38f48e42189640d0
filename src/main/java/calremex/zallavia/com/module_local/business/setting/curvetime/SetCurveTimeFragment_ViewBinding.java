/*
 * Connects a SetCurveTimeFragment to its layout. The constructor looks up the required recycler
 * view in the given root view and stores it in the fragment, and unbind clears that reference
 * before the parent binding clears its own. unbind may run once; a second call throws because
 * target is already null.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class SetCurveTimeFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private SetCurveTimeFragment target;

  @UiThread
  public SetCurveTimeFragment_ViewBinding(SetCurveTimeFragment target, View source) {
    super(target, source);
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException if recycler_view is missing or is
    // not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetCurveTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
