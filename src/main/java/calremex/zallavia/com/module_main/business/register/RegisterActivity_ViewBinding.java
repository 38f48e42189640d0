/*
 * Binds the registration screen's views to RegisterActivity fields and routes five clicks to
 * agree, register, loadCode, userProtocol and scanactivity. The constructor looks up each view in
 * source, casts it where the field needs a narrower type, and keeps the five clickable views in
 * its own fields. unbind reverses this: it nulls the activity fields, removes and forgets the
 * listeners, and then lets the base binding clean up.
 */
package calremex.zallavia.com.module_main.business.register;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, because unbind must
   * detach their listeners; zrl_scan has no activity field at all.
   */
  private View checkboxAgreementView;

  private View tvRegisterView;

  private View rtvLoadCodeView;

  private View userProtocolView;

  private View zrlScanView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window's decor view, so every id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, and the quoted text names the field or method in
    // that error.
    target.mInputContainerView = Utils.findRequiredView(source, R.id.view_input, "field 'mInputContainerView'");
    target.mEtPn = Utils.findRequiredViewAsType(source, R.id.et_pn, "field 'mEtPn'", XEditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", XEditText.class);
    target.mEtCC = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mEtCC'", XEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", XEditText.class);
    target.mEtVerCode = Utils.findRequiredViewAsType(source, R.id.et_vercode, "field 'mEtVerCode'", XEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", XEditText.class);
    // This view serves both a field and a click method, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.checkbox_agreement, "field 'mCheckboxAgreement' and method 'agree'");
    // castView throws if the view under checkbox_agreement is not a CheckBox.
    target.mCheckboxAgreement = Utils.castView(view, R.id.checkbox_agreement, "field 'mCheckboxAgreement'", CheckBox.class);
    checkboxAgreementView = view;
    // The listener is debounced: a tap that arrives before the main thread has reset the shared
    // flag after the previous click is dropped, so a quick double tap calls agree only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mRtvRegistern' and method 'register'");
    target.mRtvRegistern = Utils.castView(view, R.id.tv_register, "field 'mRtvRegistern'", RoundTextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // mRandomTv is bound as a field only, with no listener.
    target.mRandomTv = Utils.findRequiredViewAsType(source, R.id.random_tv, "field 'mRandomTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_load_code, "field 'mTvRequestVerCode' and method 'loadCode'");
    target.mTvRequestVerCode = Utils.castView(view, R.id.rtv_load_code, "field 'mTvRequestVerCode'", RoundTextView.class);
    rtvLoadCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocol_vc, "field 'mTvAgreement' and method 'userProtocol'");
    target.mTvAgreement = Utils.castView(view, R.id.user_protocol_vc, "field 'mTvAgreement'", TextView.class);
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userProtocol();
      }
    });
    // Bound only for its click; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.zrl_scan, "method 'scanactivity'");
    zrlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanactivity();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputContainerView = null;
    target.mEtPn = null;
    target.mEtEmail = null;
    target.mEtCC = null;
    target.mEtPhone = null;
    target.mEtVerCode = null;
    target.mEtPassword = null;
    target.mCheckboxAgreement = null;
    target.mRtvRegistern = null;
    target.mRandomTv = null;
    target.mTvRequestVerCode = null;
    target.mTvAgreement = null;

    // Removing the listeners stops the views from holding callbacks into the activity; each stored
    // view is then forgotten.
    checkboxAgreementView.setOnClickListener(null);
    checkboxAgreementView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    rtvLoadCodeView.setOnClickListener(null);
    rtvLoadCodeView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    zrlScanView.setOnClickListener(null);
    zrlScanView = null;

    // Base cleanup runs last, after this class has released everything it set.
    super.unbind();
  }
}
