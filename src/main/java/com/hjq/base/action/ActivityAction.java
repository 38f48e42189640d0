/*
 * Gives any object with a Context a way to find its hosting Activity and to start Activities from
 * that Context.
 */
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 *    desc   : Activity 相关意图
 */
public interface ActivityAction {

    Context getContext();

    /** 由 Context 向上找到所在的 Activity，找不到时为 null */
    default Activity getActivity() {
        Context context = getContext();
        // Walks down the wrapper chain; for example, a ContextThemeWrapper around an Activity
        // yields that Activity. A chain that reaches a non-wrapper context without passing an
        // Activity returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    default void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /** 非 Activity 的 Context 需要新任务栈 */
    default void startActivity(Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity. The flag is
        // added to the caller's own intent.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
