/*
 * Binds the list screen's refresh layout, recycler view and count text to its fields by view id,
 * on top of what the base activity binding binds. The one-argument constructor searches the
 * window's decor view. unbind clears these fields first and then lets the base class clear its
 * own.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class LocalRecordListActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LocalRecordListActivity target;

  @UiThread
  public LocalRecordListActivity_ViewBinding(LocalRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalRecordListActivity_ViewBinding(LocalRecordListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws at once, naming the field, if the id is missing or the view has another
    // type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalRecordListActivity target = this.target;
    // A second unbind on the same binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCountTv = null;

    super.unbind();
  }
}
