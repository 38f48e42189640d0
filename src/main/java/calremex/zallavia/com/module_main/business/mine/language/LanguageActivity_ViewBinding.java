/*
 * ButterKnife binding that finds R.id.recycler_view in the window's decor view, or in a given
 * root, and assigns it to mRecycleView. The parent binding handles the inherited views. unbind
 * clears the field and then defers to the parent, and a second unbind throws
 * IllegalStateException.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class LanguageActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Uses the whole decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field is cleared, so the null check above catches a repeated
    // unbind.
    this.target = null;

    target.mRecycleView = null;

    super.unbind();
  }
}
