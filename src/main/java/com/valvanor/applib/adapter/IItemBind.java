/*
 * Callback that fills one RecyclerView row from its data item.
 */
package com.valvanor.applib.adapter;

/**
 * 行数据绑定
 */
public interface IItemBind<T> {
    void bind(ItemView holder, T data, int position, int itemCount);
}
