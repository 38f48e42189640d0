/*
 * Connects the login screen's layout to its activity. The constructor looks up each required view
 * under a root view, stores the typed ones in the activity's fields, and wires click handlers that
 * call the activity's methods. unbind reverses all of it. The parent binding runs before this
 * class's own binding and after its unbinding. Each clicked view is kept in its own field so
 * unbind can remove its listener later.
 */
package calremex.zallavia.com.module_main.business.login;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class LoginActivity_ViewBinding extends XMVPActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private LoginActivity target;

  private View view7f0c0224;

  private View view7f0c02b9;

  private View view7f0c0238;

  private View view7f0c0212;

  private View view7f0c0221;

  private View view7f0c0234;

  private View view7f0c00f1;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the lookups search every view in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", XEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", XEditText.class);
    // The view is looked up once as a plain view and then cast, because it serves as both the
    // mRtvLogin field and the login click target; the quoted text only appears in the error raised
    // when a required view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mRtvLogin' and method 'login'");
    target.mRtvLogin = Utils.castView(view, R.id.tv_login, "field 'mRtvLogin'", RoundTextView.class);
    view7f0c0224 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, which helps
    // keep a fast double tap from calling login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mIvAppicon = Utils.findRequiredViewAsType(source, R.id.iv_login_activity, "field 'mIvAppicon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_示例电站, "method 'exampleSite'");
    view7f0c02b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exampleSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    view7f0c0238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpwd, "method 'forgetPassword'");
    view7f0c0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "method 'toLanguage'");
    view7f0c0221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quickStart, "method 'quickGuide'");
    view7f0c0234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the earlier handlers, this one and the next pass the clicked view on to the
        // activity.
        target.quickGuide(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_action, "method 'moreAction'");
    view7f0c00f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mRtvLogin = null;
    target.mIvAppicon = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous handlers that keep the activity reachable.
    view7f0c0224.setOnClickListener(null);
    view7f0c0224 = null;
    view7f0c02b9.setOnClickListener(null);
    view7f0c02b9 = null;
    view7f0c0238.setOnClickListener(null);
    view7f0c0238 = null;
    view7f0c0212.setOnClickListener(null);
    view7f0c0212 = null;
    view7f0c0221.setOnClickListener(null);
    view7f0c0221 = null;
    view7f0c0234.setOnClickListener(null);
    view7f0c0234 = null;
    view7f0c00f1.setOnClickListener(null);
    view7f0c00f1 = null;

    super.unbind();
  }
}
