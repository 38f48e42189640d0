/*
 * Binds the fragment's RecyclerView from the layout after the base class binds its own views, and
 * clears it again on unbind. The constructor throws if recycler_view is missing or is not a
 * RecyclerView. unbind may run once; a second call throws IllegalStateException.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class SetParamListFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private SetParamListFragment target;

  @UiThread
  public SetParamListFragment_ViewBinding(SetParamListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetParamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
