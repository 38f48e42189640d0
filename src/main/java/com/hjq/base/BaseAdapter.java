/*
 * Base RecyclerView adapter that keeps one item click listener and a map from child view id to
 * click listener. Each ViewHolder serves as the single OnClickListener for its item view and those
 * children. Listeners are attached on every bind, and setting one later re-binds the holders
 * currently on screen. The attached RecyclerView is kept from attach to detach so holders inflate
 * against it and listeners receive it.
 */
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/**
 *    desc   : RecyclerView 适配器技术基类：ViewHolder 由布局 id 创建，条目和子 View 的点击监听随时可设
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context context;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    /**
     * Keyed by child view id; setting a listener for an id already present replaces the old one.
     */
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Listeners are bound before data on every bind, so recycled holders pick up listeners set
        // since they were created. If the item listener is null, an earlier click handler stays on
        // the view, and onClick then finds nothing to call.
        holder.bindListeners();
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager is supplied only when none is set, so one set in XML or code wins.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(generateDefaultLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detach, notifyListenersChanged does nothing and new holders inflate with no
        // parent.
        this.recyclerView = null;
    }

    /** RecyclerView 没有布局管理器时使用的默认布局管理器 */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        notifyListenersChanged();
    }

    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        childClickListeners.put(id, listener);
        notifyListenersChanged();
    }

    /** 已经显示的条目也要挂上新监听 */
    private void notifyListenersChanged() {
        // Before attach no holders are on screen; onBindViewHolder will bind listeners when they
        // appear.
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // The adapter check skips holders that another adapter created in the same
            // RecyclerView.
            if (holder instanceof BaseAdapter.ViewHolder && ((ViewHolder) holder).adapter() == this) {
                ((ViewHolder) holder).bindListeners();
            }
        }
    }

    /**
     * 条目 ViewHolder：由布局 id 或 View 创建，onBindView 填充数据
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates with the RecyclerView as parent only for layout params (attachToRoot
            // false), since RecyclerView adds the view itself.
            this(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        /** 条目在数据中的位置 */
        public final int getViewHolderPosition() {
            // getAdapterPosition returns NO_POSITION (-1) while the item is removed or an adapter
            // update awaits layout.
            return getAdapterPosition();
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        BaseAdapter<?> adapter() {
            return BaseAdapter.this;
        }

        void bindListeners() {
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            for (int i = 0; i < childClickListeners.size(); i++) {
                // Ids missing from this item's layout are skipped, so one map of child listeners
                // can serve every view type.
                View child = findViewById(childClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // Drops clicks whose position is NO_POSITION or stale past the current count, for
            // example a tap during a removal.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            // Children are matched by view id alone, so several children sharing an id all reach
            // the same listener.
            OnChildClickListener listener = childClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(recyclerView, view, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
