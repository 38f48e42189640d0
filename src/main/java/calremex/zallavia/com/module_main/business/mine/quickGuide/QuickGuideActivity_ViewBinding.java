/*
 * Connects QuickGuideActivity's webView field to the R.id.wv_webview view and undoes that on
 * unbind. The one-argument constructor searches the window's decor view, and binding throws if the
 * view is missing or is not a WebView.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class QuickGuideActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private QuickGuideActivity target;

  @UiThread
  public QuickGuideActivity_ViewBinding(QuickGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickGuideActivity_ViewBinding(QuickGuideActivity target, View source) {
    super(target, source);
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    QuickGuideActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // This class clears its own field first, then the base binding releases the fields it set.
    super.unbind();
  }
}
