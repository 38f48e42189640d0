/*
 * Connects LocalAlarmFragment's list and count fields to views in the inflated layout, and clears
 * them again on unbind. The parent binding is constructed first and unbound last.
 */
package calremex.zallavia.com.module_local.business.alarm;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class LocalAlarmFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private LocalAlarmFragment target;

  @UiThread
  public LocalAlarmFragment_ViewBinding(LocalAlarmFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_alarm, "field 'mRecyclerView'", RecyclerView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTotalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalAlarmFragment target = this.target;
    // A repeat unbind is rejected, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTotalTv = null;

    super.unbind();
  }
}
