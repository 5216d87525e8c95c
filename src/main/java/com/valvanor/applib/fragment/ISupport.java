package com.valvanor.applib.fragment;

/**
 * 页面可见性约定
 */
public interface ISupport {

    interface ISupportFragment {
        /** 页面对用户可见时调用（首次显示、返回、切换 tab 时） */
        void onSupportVisible();
    }
}
