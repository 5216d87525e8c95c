/*
 * A SmartRefreshLayout with classic header and footer that keeps paging state and reports it to
 * one listener. Pull-down resets to page 1 and clears no-more-data, and pull-up advances the page.
 * Both then hand the page and page size to onRefreshLoad. The caller ends each request with
 * setDataIndexSizeNoMore on success or finishRefreshLoaded on failure, which stops the animations.
 */
package com.valvanor.fjjhclient.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 下拉刷新、上拉加载更多，并记录当前页与每页条数
 */
public class RefreshLoadLayout extends SmartRefreshLayout {

    /**
     * One-based page number, sent with each request.
     */
    private int pageIndex = 1;
    private int pagerCount = 10;
    private RefreshLoadListener listener;

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
        // The reset comes first, so the listener is asked for page 1 and load-more is enabled
        // again.
        setOnRefreshListener(layout -> {
            resetRefreshLoad();
            if (listener != null) listener.onRefreshLoad(pageIndex, pagerCount);
        });
        setOnLoadMoreListener(layout -> {
            // The page is advanced before the request, so a failed load must undo it through
            // finishRefreshLoaded.
            pageIndex++;
            if (listener != null) listener.onRefreshLoad(pageIndex, pagerCount);
        });
    }

    /** 布局文件里已放了内容 */
    public boolean hasContent() {
        return mRefreshContent != null;
    }

    public void setLayoutListener(RefreshLoadListener listener) {
        this.listener = listener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPagerCount() {
        return pagerCount;
    }

    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }

    public void resetRefreshLoad() {
        pageIndex = 1;
        setNoMoreData(false);
    }

    /** 一页加载完成：已加载到 total 条则不再加载更多 */
    public void setDataIndexSizeNoMore(int pageSize, int pageIndex, int total) {
        finishRefresh();
        finishLoadMore();
        // Example: page 3 of size 10 with total 25 gives 30 >= 25, so the footer stops offering
        // more.
        setNoMoreData(pageIndex * pageSize >= total);
    }

    /** 加载失败：结束动画，加载更多失败的页下次重新加载 */
    public void finishRefreshLoaded() {
        // Only a failed load-more rolls back the increment made by the pull-up listener, so the
        // same page is requested next time. A failed refresh was already reset to page 1.
        if (getState() == RefreshState.Loading && pageIndex > 1) pageIndex--;
        finishRefresh();
        finishLoadMore();
    }
}
