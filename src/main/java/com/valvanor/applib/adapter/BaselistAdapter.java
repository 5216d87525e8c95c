/*
 * BaseAdapter over a List<T> with one row layout: getView obtains a cached or newly inflated row
 * through BHelper and hands it to convert, which subclasses override to bind the item.
 */
package com.valvanor.applib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView 通用适配器
 */
public class BaselistAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final int layoutId;
    private List<T> list;

    public BaselistAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    public BaselistAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.list = data;
        this.layoutId = layoutId;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void clear() {
        if (list != null) list.clear();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing convertView lets BHelper reuse a recycled row instead of inflating one.
        BHelper holder = BHelper.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position), position, getCount());
        return holder.getItemView();
    }

    public void convert(BHelper holder, T item, int position, int itemCount) {
    }
}
