/*
 * RecyclerView adapter over a List<T> with two binding modes: subclasses override convert for a
 * single layout, or the Builder constructor takes a list of layouts, an optional type function and
 * a bind callback. getItemViewType asks the type function for a 1-based layout number, and
 * onCreateViewHolder maps that number to a layout id. onBindViewHolder calls the bind callback
 * when present, otherwise convert.
 */
package com.valvanor.applib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：单布局直接用 convert，多布局用 Builder 注册布局、类型和绑定
 */
public class BaseRvAdapter<T> extends RecyclerView.Adapter<ItemView> {

    protected Context mContext;
    private List<T> list;
    private final List<Integer> layouts = new ArrayList<>();
    private IItemType<? super T> itemType;
    public IItemBind<T> mIItemBind;

    public BaseRvAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    public BaseRvAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.list = data;
        layouts.add(layoutId);
    }

    /**
     * Starts with an empty list and attaches itself to recyclerView, so data arrives later through
     * setList or addList.
     */
    public BaseRvAdapter(Builder<T> builder, RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
        this.list = new ArrayList<>();
        layouts.addAll(builder.layouts);
        itemType = builder.itemType;
        mIItemBind = builder.bind;
        recyclerView.setAdapter(this);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * A null argument is ignored and a null list is replaced by a new one; none of the list
     * mutators notify the adapter's observers of the change.
     */
    public void addList(List<T> data) {
        if (data == null) return;
        if (list == null) list = new ArrayList<>();
        list.addAll(data);
    }

    public void remove(int position) {
        list.remove(position);
    }

    public void clear() {
        if (list != null) list.clear();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a type function every row is type 1, which selects the first layout.
        return itemType == null ? 1 : itemType.type(getItem(position), position);
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type n picks layouts[n-1], clamped to the registered range: with three layouts, type 5
        // uses index 2 and type 0 uses index 0.
        int layoutId = layouts.get(Math.max(0, Math.min(viewType, layouts.size()) - 1));
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        T item = getItem(position);
        if (mIItemBind != null) {
            mIItemBind.bind(holder, item, position, getItemCount());
        } else {
            convert(holder, item, position, getItemCount());
        }
    }

    public void convert(ItemView holder, T item, int position, int itemCount) {
    }

    public static class Builder<T> {
        private final List<Integer> layouts = new ArrayList<>();
        private IItemType<? super T> itemType;
        private IItemBind<T> bind;

        public Builder<T> item(int layoutId) {
            layouts.add(layoutId);
            return this;
        }

        public Builder<T> type(IItemType<? super T> itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder<T> bind(IItemBind<T> bind) {
            this.bind = bind;
            return this;
        }
    }
}
