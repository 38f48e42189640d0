/*
 * Generated view binding for IpInputActivity: the constructor looks up the four octet fields and
 * the error tip in the given root view and assigns them to the activity, and unbind clears them
 * again. The parent binding handles the views of the base class, so the constructor calls it first
 * and unbind calls it last.
 */
package calremex.zallavia.com.module_common.business.input;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.base.XSimpleActivity_ViewBinding;
import calremex.zallavia.com.module_common.view.XEditText;

public class IpInputActivity_ViewBinding extends XSimpleActivity_ViewBinding {
  private IpInputActivity target;

  @UiThread
  public IpInputActivity_ViewBinding(IpInputActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IpInputActivity_ViewBinding(IpInputActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout change
    // shows up at bind time.
    target.ip1TV = Utils.findRequiredViewAsType(source, R.id.tv_ip1, "field 'ip1TV'", XEditText.class);
    target.ip2TV = Utils.findRequiredViewAsType(source, R.id.tv_ip2, "field 'ip2TV'", XEditText.class);
    target.ip3TV = Utils.findRequiredViewAsType(source, R.id.tv_ip3, "field 'ip3TV'", XEditText.class);
    target.ip4TV = Utils.findRequiredViewAsType(source, R.id.tv_ip4, "field 'ip4TV'", XEditText.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    IpInputActivity target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is why the delayed runnables in the activity check for null.
    target.ip1TV = null;
    target.ip2TV = null;
    target.ip3TV = null;
    target.ip4TV = null;
    target.mErrorTipTv = null;

    super.unbind();
  }
}
