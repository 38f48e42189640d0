/*
 * Connects PersonInfoActivity's fields and click handlers to views in its layout. The constructor
 * finds each required view, stores it in the target's fields and, on nine clickable views,
 * installs a debouncing listener that calls the matching handler. Those nine views are also kept
 * here so that unbind can detach their listeners. unbind clears every field, removes the listeners
 * and then calls the superclass unbind, and it may run only once per binding.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class PersonInfoActivity_ViewBinding extends XMVPActivity_ViewBinding {
  /**
   * Non-null until unbind; unbind uses its null state to detect a second call.
   */
  private PersonInfoActivity target;

  /**
   * Each of these view fields keeps one clickable view only so unbind can remove its listener.
   */
  private View view2131493061;

  private View view2131493216;

  private View view2131493217;

  private View view2131493232;

  private View view2131493238;

  private View view2131493241;

  private View view2131493244;

  private View view2131493531;

  private View view2131493570;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    // The superclass binding runs first with the same target and source, before these fields are
    // assigned.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // quoted text names the field in that message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", TextView.class);
    target.mErrorIcon = Utils.findRequiredViewAsType(source, R.id.error_icon, "field 'mErrorIcon'", ImageView.class);
    target.mRecycleViewGroup = Utils.findRequiredViewAsType(source, R.id.recycle_view_group, "field 'mRecycleViewGroup'", ViewGroup.class);
    // Views that are both a field and a click target are looked up once and then cast, and the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.im_head, "field 'headIV' and method 'editHeadImage'");
    target.headIV = Utils.castView(view, R.id.im_head, "field 'headIV'", ImageView.class);
    view2131493061 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on the avatar calls
    // editHeadImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHeadImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_value_name, "field 'nameTV' and method 'editName'");
    target.nameTV = Utils.castView(view, R.id.tv_value_name, "field 'nameTV'", TextView.class);
    view2131493531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
      }
    });
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.tv_value_email, "field 'emailTV'", TextView.class);
    target.mobileTV = Utils.findRequiredViewAsType(source, R.id.tv_value_mobile, "field 'mobileTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, R.id.tv_value_sex, "field 'sexTV'", TextView.class);
    target.birthdayTV = Utils.findRequiredViewAsType(source, R.id.tv_value_birthday, "field 'birthdayTV'", TextView.class);
    target.timezoneTV = Utils.findRequiredViewAsType(source, R.id.tv_value_timezone, "field 'timezoneTV'", TextView.class);
    target.currencyTV = Utils.findRequiredViewAsType(source, R.id.tv_value_bizhong, "field 'currencyTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_error, "field 'mErrorView' and method 'loadPerson'");
    target.mErrorView = Utils.castView(view, R.id.view_error, "field 'mErrorView'", ViewGroup.class);
    view2131493570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadPerson();
      }
    });
    // These rows are only click targets: no field is set on the activity, and only the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_mobile, "method 'editMobile'");
    view2131493232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'editSex'");
    view2131493241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'editBirthday'");
    view2131493216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_timezone, "method 'editTimezone'");
    view2131493244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTimezone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bizhong, "method 'editCurrency'");
    view2131493217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCurrency();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pwd, "method 'editPassword'");
    view2131493238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPassword();
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after its bindings are cleared.
    target.mScrollView = null;
    target.mSmartRefreshLayout = null;
    target.mErrorMessage = null;
    target.mErrorIcon = null;
    target.mRecycleViewGroup = null;
    target.headIV = null;
    target.nameTV = null;
    target.emailTV = null;
    target.mobileTV = null;
    target.sexTV = null;
    target.birthdayTV = null;
    target.timezoneTV = null;
    target.currencyTV = null;
    target.mErrorView = null;

    // Removing the listeners breaks the link from each view back to the activity before the
    // references are dropped.
    view2131493061.setOnClickListener(null);
    view2131493061 = null;
    view2131493531.setOnClickListener(null);
    view2131493531 = null;
    view2131493570.setOnClickListener(null);
    view2131493570 = null;
    view2131493232.setOnClickListener(null);
    view2131493232 = null;
    view2131493241.setOnClickListener(null);
    view2131493241 = null;
    view2131493216.setOnClickListener(null);
    view2131493216 = null;
    view2131493244.setOnClickListener(null);
    view2131493244 = null;
    view2131493217.setOnClickListener(null);
    view2131493217 = null;
    view2131493238.setOnClickListener(null);
    view2131493238 = null;

    // The superclass unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
