/*
 * Wraps an AppCompatDialog so any number of show, cancel and dismiss listeners can be attached,
 * and pairs it with a Builder that holds layout, size, gravity, animation, dim and click settings
 * until create() builds the dialog. Before create() the Builder only records values; after it,
 * each setter also pushes the value straight to the live dialog or its window. The dialog
 * registers itself as its own single framework listener and fans each event out to its lists. On
 * dismiss it drops every main-thread task it posted. Builder.show() creates the dialog on first
 * use, and a Builder holds one dialog at a time.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;
import com.hjq.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 技术基类：通过 {@link Builder} 设置内容布局、位置、大小、动画和监听后创建
 */
public class BaseDialog extends AppCompatDialog implements
        ActivityAction, ResourcesAction, HandlerAction, ClickAction, AnimAction, KeyboardAction,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Listeners fire in insertion order. Duplicates are allowed and are called once per add, and
     * remove drops only the first match.
     */
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnCancelListener> cancelListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    /**
     * The framework keeps a single listener per event, so the dialog installs itself through
     * super; every later setOn...Listener call goes to the overrides below and only adds to the
     * lists.
     */
    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    /** 内容布局 */
    public View getContentView() {
        // The content frame holds whatever setContentView put in. With exactly one child, that
        // child is the caller's layout; otherwise the frame itself is returned.
        View contentView = findViewById(Window.ID_ANDROID_CONTENT);
        if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() == 1) {
            return ((ViewGroup) contentView).getChildAt(0);
        }
        return contentView;
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            // The attributes are read, changed and written back, since layout changes take effect
            // when passed to setAttributes. Values may be pixel sizes or
            // MATCH_PARENT/WRAP_CONTENT.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
    }

    public void setHeight(int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /** 动画样式，{@link AnimAction#ANIM_DEFAULT} 不改变 */
    public void setWindowAnimations(@StyleRes int id) {
        Window window = getWindow();
        // ANIM_DEFAULT is -1 and is skipped, so the theme's window animation stays; any other
        // value is used as a style resource.
        if (window != null && id != AnimAction.ANIM_DEFAULT) {
            window.setWindowAnimations(id);
        }
    }

    public void setBackgroundDimEnabled(boolean enabled) {
        Window window = getWindow();
        if (window != null) {
            // FLAG_DIM_BEHIND switches the dim on or off; the amount from setBackgroundDimAmount
            // only shows while the flag is set.
            if (enabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public void setBackgroundDimAmount(float dimAmount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(dimAmount);
        }
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        cancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void removeOnShowListener(OnShowListener listener) {
        showListeners.remove(listener);
    }

    public void removeOnCancelListener(OnCancelListener listener) {
        cancelListeners.remove(listener);
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    /** 系统的单个监听也作为一个监听加入 */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // A null listener is ignored rather than clearing earlier ones. The listener is wrapped in
        // a lambda, so removeOnShowListener cannot find it later.
        if (listener != null) {
            addOnShowListener(dialog -> listener.onShow(dialog));
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Same wrapping as setOnShowListener, with the same effect on removal.
        if (listener != null) {
            addOnCancelListener(dialog -> listener.onCancel(dialog));
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Same wrapping as setOnShowListener, with the same effect on removal.
        if (listener != null) {
            addOnDismissListener(dialog -> listener.onDismiss(dialog));
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException. Each listener gets this dialog, not the
        // framework argument.
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(cancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops every task this dialog posted through HandlerAction with itself as token, so
        // delayed work does not run after dismissal. It runs before the listeners, so tasks they
        // post are kept.
        removeCallbacks();
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Dialog 构建器，B 为子类自身，让链式调用返回子类
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction, KeyboardAction {

        private final Context context;
        /**
         * Null until create(). Every setter checks it to decide between only recording a value and
         * also applying it to the live dialog.
         */
        private BaseDialog dialog;
        private View contentView;

        private int themeId = R.style.BaseDialogTheme;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        /**
         * NO_GRAVITY means not chosen yet: setContentView may take the layout's gravity, and
         * create() falls back to CENTER.
         */
        private int gravity = Gravity.NO_GRAVITY;
        /**
         * WRAP_CONTENT for both width and height counts as not chosen, which lets setContentView
         * adopt the layout's own size.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        private float backgroundDimAmount = 0.5f;

        /**
         * Listeners added before create(); they are copied into each dialog create() builds.
         * Listeners added after create() go only to the dialog that exists at that moment.
         */
        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnCancelListener> cancelListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();
        /**
         * Click listeners keyed by view id; a second listener for the same id replaces the first.
         * They are kept after create(), so a rebuilt dialog gets them again.
         */
        private final SparseArray<OnClickListener<?>> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setThemeStyle(@StyleRes int id) {
            themeId = id;
            return (B) this;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout with attachToRoot false keeps the XML
            // layout_* attributes as FrameLayout.LayoutParams, which setContentView(View) then
            // reads for size and gravity.
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        /** 布局自身的 layout_width/height/gravity 作为默认大小和位置 */
        public B setContentView(View view) {
            contentView = view;
            if (dialog != null) {
                dialog.setContentView(view);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Copied only when neither size was set. For example, layout_width match_parent with
            // layout_height wrap_content gives width MATCH_PARENT and height WRAP_CONTENT. Calling
            // setWidth before the content view stops both from being copied.
            if (params != null && width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setWidth(params.width);
                setHeight(params.height);
            }
            // The layout's gravity is adopted only when no gravity was set and the params come
            // from a FrameLayout parent that carries a gravity attribute.
            if (gravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                setGravity(((FrameLayout.LayoutParams) params).gravity);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (dialog != null) {
                dialog.setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            // Without a dialog, the value is mirrored into the content view's layout params;
            // create() later applies the stored field to the window.
            if (dialog != null) {
                dialog.setWidth(width);
            } else if (contentView != null && contentView.getLayoutParams() != null) {
                contentView.getLayoutParams().width = width;
            }
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            // Same split as setWidth: live window once created, the content view's params before.
            if (dialog != null) {
                dialog.setHeight(height);
            } else if (contentView != null && contentView.getLayoutParams() != null) {
                contentView.getLayoutParams().height = height;
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            animStyle = id;
            if (dialog != null) {
                dialog.setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            // Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable, so it is only
            // called while cancelable; otherwise it would undo setCancelable(false). The value is
            // still stored.
            if (dialog != null && cancelable) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            backgroundDimEnabled = enabled;
            if (dialog != null) {
                dialog.setBackgroundDimEnabled(enabled);
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            backgroundDimAmount = dimAmount;
            if (dialog != null) {
                dialog.setBackgroundDimAmount(dimAmount);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            // After create() the listener goes straight to the dialog and is not stored, so a
            // later create() will not add it again.
            if (dialog != null) {
                dialog.addOnShowListener(listener);
            } else {
                showListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (dialog != null) {
                dialog.addOnCancelListener(listener);
            } else {
                cancelListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (dialog != null) {
                dialog.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return (B) this;
        }

        public B setText(@IdRes int viewId, @StringRes int stringId) {
            return setText(viewId, getString(stringId));
        }

        public B setText(@IdRes int id, CharSequence text) {
            // findViewById throws IllegalStateException when no content view is set, so
            // setContentView must come first. An id that is not found is skipped silently.
            TextView view = findViewById(id);
            if (view != null) {
                view.setText(text);
            }
            return (B) this;
        }

        public B setTextColor(@IdRes int id, @ColorInt int color) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setTextColor(color);
            }
            return (B) this;
        }

        public B setHint(@IdRes int viewId, @StringRes int stringId) {
            return setHint(viewId, getString(stringId));
        }

        public B setHint(@IdRes int id, CharSequence text) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setHint(text);
            }
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
            return (B) this;
        }

        /** 点击 id 对应的 View 时回调，回调带上 Dialog */
        public B setOnClickListener(@IdRes int id, OnClickListener<? extends View> listener) {
            // Stored first so create() wires it. It is wired at once only when the dialog exists
            // and the view is found; with no content view yet, findViewById throws.
            clickListeners.put(id, listener);
            View view = findViewById(id);
            if (view != null && dialog != null) {
                view.setOnClickListener(new ViewClickWrapper(dialog, listener));
            }
            return (B) this;
        }

        /** 创建 Dialog：内容布局必须已设置 */
        public BaseDialog create() {
            // A content view is required; without one nothing is built and an
            // IllegalArgumentException is thrown.
            if (contentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            // A previous dialog still on screen is dismissed before being replaced, since the
            // Builder keeps a reference only to the newest one.
            if (isShowing()) {
                dismiss();
            }
            // The CENTER fallback is written back to the field, so later create() calls also use
            // CENTER.
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            dialog = createDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Passing touch-outside only while cancelable keeps a false cancelable from being
            // switched back on.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            for (OnShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : cancelListeners) {
                dialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // Width, height and gravity go into one setAttributes call instead of three
                // separate window updates.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                window.setAttributes(params);
                dialog.setWindowAnimations(animStyle);
                dialog.setBackgroundDimEnabled(backgroundDimEnabled);
                dialog.setBackgroundDimAmount(backgroundDimAmount);
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                // Looked up inside the content view. Ids missing from the layout are skipped, and
                // each click is wrapped so the listener also receives the dialog.
                View view = contentView.findViewById(clickListeners.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(dialog, clickListeners.valueAt(i)));
                }
            }
            return dialog;
        }

        /** 子类可改为创建自己的 Dialog */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            // Override to return a BaseDialog subclass; create() applies every stored setting to
            // whatever is returned.
            return new BaseDialog(context, themeId);
        }

        /** 没创建就先创建，Activity 已关闭时不显示 */
        public void show() {
            // getActivity() unwraps the context. A finishing or destroyed Activity turns show()
            // into a no-op, and nothing is created; a context without an Activity skips this
            // check.
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (!isCreated()) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            // Same guard as show(): no dismiss call is made while the Activity is finishing or
            // destroyed.
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        @Override
        public Context getContext() {
            return context;
        }

        public View getContentView() {
            return contentView;
        }

        /** 没创建时为 null */
        public BaseDialog getDialog() {
            return dialog;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            // Lookups need the content view, even before create(); without one this throws instead
            // of returning null.
            if (contentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return contentView.findViewById(id);
        }

        public boolean post(Runnable runnable) {
            // While the dialog is showing, the task goes through it with the dialog as token, so
            // dismissing removes it. Otherwise the task goes to the shared main Handler with no
            // token and is not removed on dismiss.
            return isShowing() ? dialog.post(runnable) : HandlerAction.HANDLER.post(runnable);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            return isShowing() ? dialog.postDelayed(runnable, delayMillis) : HandlerAction.HANDLER.postDelayed(runnable, delayMillis);
        }

        public boolean postAtTime(Runnable runnable, long uptimeMillis) {
            return isShowing() ? dialog.postAtTime(runnable, uptimeMillis) : HandlerAction.HANDLER.postAtTime(runnable, uptimeMillis);
        }
    }

    /**
     * Click callback that also receives the dialog, so a handler can dismiss it without holding
     * its own reference.
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * Adapts a dialog-aware click listener to View.OnClickListener. The unchecked cast passes the
     * clicked view as the listener's view type, so a listener declared for a type the view is not
     * fails with ClassCastException when called.
     */
    private static final class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog dialog;
        private final OnClickListener<?> listener;

        ViewClickWrapper(BaseDialog dialog, OnClickListener<?> listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View view) {
            ((OnClickListener<View>) listener).onClick(dialog, view);
        }
    }
}
