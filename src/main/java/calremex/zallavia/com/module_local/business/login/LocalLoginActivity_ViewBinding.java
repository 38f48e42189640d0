/*
 * Butter Knife binding for LocalLoginActivity. The constructor runs the base binding first and
 * then finds the three text views and the three role rows in the given root view. It writes the
 * text views into the activity's fields and gives each row a debounced listener that calls the
 * matching click method. unbind reverses all of this, then releases the base bindings, and may run
 * only once.
 */
package calremex.zallavia.com.module_local.business.login;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class LocalLoginActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LocalLoginActivity target;

  /**
   * The clickable rows are kept here so unbind can detach their listeners.
   */
  private View view2131493087;

  private View view2131493089;

  private View view2131493093;

  @UiThread
  public LocalLoginActivity_ViewBinding(LocalLoginActivity target) {
    // The one-argument form binds against the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalLoginActivity_ViewBinding(final LocalLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a TextView; the
    // quoted text names the field in that error.
    target.mSnTv = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mSnTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customer, "method 'customerClick'");
    view2131493087 = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, which adds to the mInActive guard
    // in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.customerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_engineer, "method 'engineerClick'");
    view2131493089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.engineerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manufactor, "method 'manufactorClick'");
    view2131493093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manufactorClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocalLoginActivity target = this.target;
    // Clearing target first makes a second unbind fail at once with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnTv = null;
    target.mTypeTv = null;
    target.mVersionTv = null;

    view2131493087.setOnClickListener(null);
    view2131493087 = null;
    view2131493089.setOnClickListener(null);
    view2131493089 = null;
    view2131493093.setOnClickListener(null);
    view2131493093 = null;

    super.unbind();
  }
}
