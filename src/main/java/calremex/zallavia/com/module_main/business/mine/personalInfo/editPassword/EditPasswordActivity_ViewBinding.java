/*
 * Connects the activity's fields and click handlers to views in its layout. The constructor looks
 * up each required id under the source view, stores the view on the activity and attaches
 * debounced click listeners that call showContent and confirmPassword. unbind reverses all of this
 * and may run only once per binding.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class EditPasswordActivity_ViewBinding extends XMVPActivity_ViewBinding {
    private EditPasswordActivity target;

    private View view2131493107;

    private View view2131493505;

    @UiThread
    public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
        // Uses the window's decor view as the lookup root, so ids anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mOldEditText = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'mOldEditText'", EditText.class);
        target.mNewEditText = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'mNewEditText'", EditText.class);
        target.mReEditText = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'mReEditText'", EditText.class);
        // iv_show is both a field and a click target, so the view is looked up once and then cast,
        // serving both uses.
        view = Utils.findRequiredView(source, R.id.iv_show, "field 'mShowImageV' and method 'showContent'");
        target.mShowImageV = Utils.castView(view, R.id.iv_show, "field 'mShowImageV'", ImageView.class);
        view2131493107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showContent();
            }
        });
        // tv_value gets no field here, only a click binding. The view is kept so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_value, "method 'confirmPassword'");
        view2131493505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmPassword();
            }
        });
    }

    @Override
    public void unbind() {
        EditPasswordActivity target = this.target;
        // A second unbind call fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOldEditText = null;
        target.mNewEditText = null;
        target.mReEditText = null;
        target.mShowImageV = null;

        // Removing the listeners drops their references to the activity before the parent binding
        // unbinds.
        view2131493107.setOnClickListener(null);
        view2131493107 = null;
        view2131493505.setOnClickListener(null);
        view2131493505 = null;

        super.unbind();
    }
}
