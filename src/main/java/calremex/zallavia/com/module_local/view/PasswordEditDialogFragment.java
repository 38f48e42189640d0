/*
 * Dialog fragment that builds an alert with a single password-masked text field and passes the
 * typed text to a listener on confirm. The show overload stores the listener before showing. The
 * listener lives only in a field, so once the fragment is recreated, for example on rotation, it
 * is null and confirming does nothing.
 */
package calremex.zallavia.com.module_local.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import calremex.zallavia.com.module_local.R;

/**
 * Asks for a password; the listener gets what was typed when it is confirmed.
 */
public class PasswordEditDialogFragment extends DialogFragment {
    private OnEditPwdDialogFragmentListener mListener;

    /**
     * Use this overload rather than show(manager, tag), or mListener stays null and confirming
     * does nothing.
     */
    public void show(FragmentManager manager, String tag, OnEditPwdDialogFragmentListener listener) {
        this.mListener = listener;
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built anew each time the dialog is created, so every showing starts with an empty field.
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setHint(R.string.请输入密码);
        // Cancel has no listener; the alert button simply dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.请输入密码)
                .setView(editText)
                .setNegativeButton(R.string.取消, null)
                .setPositiveButton(R.string.确定, (dialog, which) -> {
                    if (mListener != null) {
                        // The text is passed untrimmed and is empty when nothing was typed.
                        mListener.onSubmit(editText.getText().toString());
                    }
                })
                .create();
    }

    public interface OnEditPwdDialogFragmentListener {
        void onSubmit(String password);
    }
}
