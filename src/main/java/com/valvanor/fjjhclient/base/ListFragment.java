/*
 * Paged list page built on CustomFragment. It forces the refresh layout, finds baselist_rv,
 * attaches a linear layout manager and an adapter built from getItemLayout and getItemBind, and
 * turns on refresh and load-more. Each loaded page goes through setList, which updates the refresh
 * layout's no-more state and then replaces or extends the adapter data.
 */
package com.valvanor.fjjhclient.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.adapter.BaseRvAdapter;
import com.valvanor.applib.adapter.IItemBind;
import com.valvanor.fjjhclient.R;

import java.util.List;

/**
 * 分页列表页：baselist_rv + 刷新加载更多
 */
public abstract class ListFragment<T> extends CustomFragment {

    protected BaseRvAdapter<T> mAdapter;
    /**
     * Kept in the fragment rather than the view, so a recreated list reuses the same manager
     * unless setManager changes it.
     */
    private RecyclerView.LayoutManager manager;

    @Override
    public int getContentId() {
        return R.layout.baselist;
    }

    @Override
    public boolean isNeedRefload() {
        return true;
    }

    @Override
    public void setCustomset() {
        if (getRefreshLoad() == null) return;
        getRefreshLoad().setEnableRefresh(true);
        getRefreshLoad().setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RecyclerView rv = requireView().findViewById(R.id.baselist_rv);
        if (manager == null) manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        mAdapter = initAdapter();
        if (mAdapter != null && rv.getAdapter() != mAdapter) rv.setAdapter(mAdapter);
        // super runs last, so the adapter is attached before firstLoad asks for data.
        super.initData(savedInstanceState);
    }

    public BaseRvAdapter<T> initAdapter() {
        BaseRvAdapter.Builder<T> builder = new BaseRvAdapter.Builder<T>().item(getItemLayout()).bind(getItemBind());
        return new BaseRvAdapter<>(builder, requireView().findViewById(R.id.baselist_rv));
    }

    public IItemBind<T> getItemBind() {
        return null;
    }

    public int getItemLayout() {
        return 0;
    }

    public BaseRvAdapter<T> getMAdapter() {
        return mAdapter;
    }

    public RecyclerView.LayoutManager getManager() {
        return manager;
    }

    public void setManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
    }

    /** 一页数据返回：count 为总条数 */
    public void setList(Integer count, List<T> data) {
        int pageIndex = getRefreshLoad() == null ? 1 : getRefreshLoad().getPageIndex();
        if (getRefreshLoad() != null) {
            // A null total is passed as 0.
            getRefreshLoad().setDataIndexSizeNoMore(getRefreshLoad().getPagerCount(), pageIndex, count == null ? 0 : count);
        }
        setAdapterList(pageIndex, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPageInfo(Object data) {
        if (data instanceof List) setAdapterList(1, (List<T>) data);
    }

    private void setAdapterList(int pageIndex, List<T> data) {
        if (mAdapter == null) return;
        // Page 1 replaces the list; later pages append, so page 2 adds its rows after those of
        // page 1.
        if (pageIndex == 1) mAdapter.clear();
        mAdapter.addList(data);
        mAdapter.notifyDataSetChanged();
        // hasData follows the adapter, so an empty later page still shows success while earlier
        // rows remain.
        hasData = mAdapter.getItemCount() > 0;
        showIsEmpty();
    }
}
