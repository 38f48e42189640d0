/*
 * Binds WifiYilianActivity.mRecyclerView to the R.id.recycler_view view under the given root,
 * after the superclass binds its own views. unbind clears the field and then the superclass's
 * bindings, and throws IllegalStateException if called a second time.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class WifiYilianActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private WifiYilianActivity target;

  @UiThread
  public WifiYilianActivity_ViewBinding(WifiYilianActivity target) {
    // With no root given, the activity's window decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiYilianActivity_ViewBinding(WifiYilianActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WifiYilianActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
