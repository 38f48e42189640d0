/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager reached from a view's
 * context; a null view makes every call a no-op.
 */
package com.hjq.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *    desc   : 软键盘意图
 */
public interface KeyboardAction {

    default void showKeyboard(View view) {
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // Focus is requested first because the input method serves the focused view.
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    default void hideKeyboard(View view) {
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // Hiding goes through the view's window token, so the view must be attached to a
            // window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    default void toggleSoftInput(View view) {
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // The view is used only to reach the manager; the toggle acts on whichever input is
            // active.
            manager.toggleSoftInput(0, 0);
        }
    }

    static InputMethodManager manager(View view) {
        return view == null ? null : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
