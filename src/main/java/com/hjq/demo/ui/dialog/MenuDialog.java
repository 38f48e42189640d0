/*
 * Shows a list of text items with an optional cancel button below, or a centered list without one.
 * setList fills MenuAdapter and registers a one-shot layout listener. After the next layout,
 * onLayoutChange posts run, which caps the list at three quarters of the screen height. Item taps
 * and the cancel button both dismiss first when autoDismiss is on, then report through OnListener.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 菜单选择框：一列文字条目和一个取消按钮，条目显示各数据的 toString()
 */
public final class MenuDialog {

    /**
     * Unchecked because listener is kept as a raw OnListener and handed items typed as Object.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {

        private final MenuAdapter adapter;
        private final RecyclerView recyclerView;
        private final TextView cancelView;
        private OnListener listener;
        // True by default: any item or cancel click closes the dialog before the listener runs.
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            recyclerView = findViewById(R.id.rv_menu_list);
            cancelView = findViewById(R.id.tv_menu_cancel);
            // Routes cancel clicks to onClick below.
            setOnClickListener(cancelView);
            adapter = new MenuAdapter(context);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public Builder setGravity(int gravity) {
            // 居中显示时使用缩放动画，并且不显示取消按钮
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // setCancel(null) hides the button, and the scale animation replaces the bottom
                // slide set in the constructor. Other gravities keep both as they were.
                setCancel(null);
                setAnimStyle(AnimAction.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /** 条目为这些字符串资源的文本 */
        public Builder setList(@StringRes int... ids) {
            // The strings are resolved once here, and from then on the list is handled like any
            // other data.
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(List<?> data) {
            adapter.setData(data);
            // Registered again on each call, so every new data set has its height checked after
            // its next layout.
            recyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** 为 null 或空时隐藏取消按钮 */
        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            // Both null and empty text hide the button. Any other text shows it, even after a
            // centered gravity hid it.
            cancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // dismiss is called before the listener runs, for both cancel and item clicks.
            if (autoDismiss) {
                dismiss();
            }
            if (view == cancelView && listener != null) {
                listener.onCancel(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (autoDismiss) {
                dismiss();
            }
            if (listener != null) {
                // position is the adapter index, and data is the object passed to setList, not its
                // displayed text.
                listener.onSelected(getDialog(), position, adapter.getItem(position));
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removed first so the cap runs once per setList rather than on every later layout,
            // including the one its own setLayoutParams causes.
            recyclerView.removeOnLayoutChangeListener(this);
            // 布局完成后再限制列表的高度
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // 内容超过屏幕的四分之三时，只显示四分之三的高度
            int maxHeight = getResources().getDisplayMetrics().heightPixels / 4 * 3;
            // The division comes before the multiply: 1920 pixels gives 480 * 3 = 1440, and 1000
            // gives 250 * 3 = 750. A list taller than that is fixed to it and scrolls, while a
            // shorter one stays WRAP_CONTENT.
            int height = recyclerView.getHeight() > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Skips setLayoutParams when nothing changes, so no extra layout pass is requested.
            if (params.height != height) {
                params.height = height;
                recyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Binds items of any type; each row shows String.valueOf of its item, so a null item shows the
     * text null.
     */
    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<Object>.AppViewHolder {

            private final TextView textView;
            private final View lineView;

            private ViewHolder() {
                super(R.layout.menu_item);
                textView = findViewById(R.id.tv_menu_text);
                lineView = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {
                // With a single item, that row is also the last and has no divider.
                textView.setText(String.valueOf(getItem(position)));
                // 最后一条不显示分割线
                lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * T is only as checked as the data passed to setList, since the builder passes items on as
     * Object.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
