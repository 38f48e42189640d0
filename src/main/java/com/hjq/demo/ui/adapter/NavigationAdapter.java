/*
 * Backs a bottom navigation bar. Each MenuItem binds to an icon, a title and an optional dot, and
 * one selected position decides which item is drawn as selected. The adapter handles its own item
 * clicks and asks OnNavigationListener whether to switch. Only a true answer, or having no
 * listener, moves the selection and rebinds the items.
 */
package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 *    desc   : 底部导航栏适配器：一个条目一个图标和标题，选中的条目高亮，可带未读小红点
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements com.hjq.base.BaseAdapter.OnItemClickListener {

    /** 当前选中的条目位置 */
    private int selectedPosition = 0;

    /**
     * May be null; then every click on a different item switches the selection.
     */
    private OnNavigationListener listener;

    public NavigationAdapter(Context context) {
        super(context);
        // The adapter is its own click listener, so every tap reaches onItemClick below.
        setOnItemClickListener(this);
    }

    public void addItem(MenuItem item) {
        getData().add(item);
        // Only the new last position is notified: adding a third item notifies position 2.
        notifyItemInserted(getData().size() - 1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * There is no range check and no listener call; all items are rebound so the old and new
     * selected items both update.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /** 点击已选中的条目不再通知；监听返回 true 才切换选中 */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPosition == position) {
            return;
        }
        if (listener == null || listener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final View dotView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            iconView = findViewById(R.id.iv_home_navigation_icon);
            titleView = findViewById(R.id.tv_home_navigation_title);
            dotView = findViewById(R.id.v_home_navigation_dot);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            iconView.setImageDrawable(item.getDrawable());
            titleView.setText(item.getText());
            // Setting the selected state on icon and title lets state-list resources draw the
            // highlight. The unselected state is also set on every bind, because views are
            // recycled.
            iconView.setSelected(selectedPosition == position);
            titleView.setSelected(selectedPosition == position);
            // GONE rather than INVISIBLE, so a hidden dot takes no space.
            dotView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
        }
    }

    /** 导航条目：标题、图标（选择器）和是否显示小红点 */
    public static class MenuItem {

        private final String text;
        private final Drawable drawable;
        private boolean showDot;

        public MenuItem(String text, Drawable drawable) {
            this.text = text;
            this.drawable = drawable;
        }

        public String getText() {
            return text;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public boolean isShowDot() {
            return showDot;
        }

        /**
         * Only stores the flag; the dot changes after the item is rebound, so the caller must
         * notify the adapter.
         */
        public void setShowDot(boolean showDot) {
            this.showDot = showDot;
        }
    }

    public interface OnNavigationListener {

        /** 选中某个条目，返回 true 表示切换过去 */
        boolean onNavigationItemSelected(int position);
    }
}
