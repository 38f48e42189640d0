/*
 * Connects SetTimeEditFragment's mRecyclerView to the recycler_view in the inflated layout, after
 * the parent binding handles the base fragment's views. unbind undoes this.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class SetTimeEditFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private SetTimeEditFragment target;

  @UiThread
  public SetTimeEditFragment_ViewBinding(SetTimeEditFragment target, View source) {
    super(target, source);
    this.target = target;

    // This throws if the layout has no recycler_view of that type, and names the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetTimeEditFragment target = this.target;
    // A second unbind throws instead of passing silently. target is cleared first, so this binding
    // no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
