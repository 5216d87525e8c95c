package com.valvanor.applib.adapter;

/**
 * 多布局类型：返回 Builder.item 注册布局的序号（从 1 开始）
 */
public interface IItemType<T> {
    /**
     * The returned value must be 1-based. Values outside 1 to the layout count are clamped to the
     * nearest layout.
     */
    int type(T data, int position);
}
