/*
 * Butter Knife binding for ParamListFragment. The constructor looks up the RecyclerView in the
 * inflated view and assigns it to mRecyclerView. unbind clears it and may run only once.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class ParamListFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ParamListFragment target;

  @UiThread
  public ParamListFragment_ViewBinding(ParamListFragment target, View source) {
    super(target, source);

    this.target = target;

    // This throws if the layout lacks the id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ParamListFragment target = this.target;
    // Because target is cleared first, a second unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
