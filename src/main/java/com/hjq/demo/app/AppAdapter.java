/*
 * Keeps a RecyclerView adapter's items in its own list and reports each change to RecyclerView.
 * Bulk changes call notifyDataSetChanged, while single inserts and removals notify just that
 * position so item animations can run. The item count is the list size.
 */
package com.hjq.demo.app;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类：持有一个数据列表
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> dataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /** 获取数据总数 */
    public int getCount() {
        return dataSet.size();
    }

    /** 设置新的数据（null 为清空） */
    public void setData(List<? extends T> data) {
        // Copies the entries, so later changes to the caller's list are not shown; null or empty
        // leaves the adapter empty.
        dataSet.clear();
        if (data != null) {
            dataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** 获取当前数据 */
    public List<T> getData() {
        // This is the live list: editing it directly sends no notification.
        return dataSet;
    }

    /** 清空当前数据 */
    public void clearData() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    /** 在末尾添加一条数据 */
    public void addItem(T item) {
        addItem(dataSet.size(), item);
    }

    /** 在某个位置插入一条数据 */
    public void addItem(int position, T item) {
        // position must be within 0..size, or ArrayList throws IndexOutOfBoundsException.
        dataSet.add(position, item);
        notifyItemInserted(position);
    }

    /** 删除某个位置上的数据 */
    public void removeItem(int position) {
        // position must be within 0..size-1, or ArrayList throws IndexOutOfBoundsException.
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    /** 获取某个位置上的数据 */
    public T getItem(int position) {
        return dataSet.get(position);
    }

    /**
     * 条目 ViewHolder：布局来自 id
     */
    public abstract class AppViewHolder extends ViewHolder {

        public AppViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
