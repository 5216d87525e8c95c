/*
 * Wraps the page content, optionally inside a RefreshLoadLayout and under a LoadSir status layer,
 * and drives loading through onRefreshLoad. firstLoad shows the loading state and asks for page 1.
 * Results come back through setData, or through the list helpers, which set hasData and switch
 * between the success and empty pages. ViewModel errors arrive in onChanged. Permission requests
 * go through EasyPermissions with request code 122, and their outcomes, including a return from
 * the system settings page, end in toSelectAction.
 */
package com.valvanor.fjjhclient.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.valvanor.applib.loadsir.callback.CallBackType;
import com.valvanor.applib.loadsir.callback.Callback;
import com.valvanor.applib.loadsir.core.LoadService;
import com.valvanor.applib.loadsir.core.LoadSir;
import com.valvanor.applib.vo.BaseFragment;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.net.BaseViewModel;
import com.valvanor.fjjhclient.net.Result;
import com.valvanor.fjjhclient.untils.AppUntil;
import com.valvanor.fjjhclient.views.RefreshLoadLayout;
import com.valvanor.fjjhclient.views.RefreshLoadListener;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 页面基类：内容布局（可放进刷新加载布局）、状态页、ViewModel 的错误与加载框、权限申请
 */
public abstract class CustomFragment extends BaseFragment implements Observer<Result<?>>, RefreshLoadListener,
        Callback.OnViewListener, EasyPermissions.PermissionCallbacks {

    private static final int PERM_CODE = 122;

    private LoadService mLoadService;
    private RefreshLoadLayout refreshLoad;
    private BaseViewModel baseUpdata;
    /**
     * Decides whether results show the success or the empty page, and whether an error may replace
     * the page with a status view.
     */
    protected boolean hasData;
    /**
     * Read by initData and onSupportVisible. Setting it before the view is created moves the first
     * load from initData to the first visible callback.
     */
    private boolean resumeLoad;

    /** isNeedRefload 时的外层布局，须含 R.id.base_refreshload；否则就是内容布局 */
    @Override
    protected int getLayoutId() {
        return isNeedRefload() ? R.layout.layout_fragmnet_base : getContentId();
    }

    public boolean isNeedRefload() {
        return false;
    }

    public boolean isCanShowStutus() {
        return true;
    }

    /** 状态页覆盖的 View，0 为整个页面 */
    public int getStatRootId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates getLayoutId into mView, so with isNeedRefload the outer refresh layout is
        // mView and the content is inflated into it here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isNeedRefload()) {
            refreshLoad = view.findViewById(R.id.base_refreshload);
            if (!refreshLoad.hasContent()) refreshLoad.setRefreshContent(inflater.inflate(getContentId(), refreshLoad, false));
            refreshLoad.setLayoutListener(this);
        }
        if (isCanShowStutus()) {
            View target = getStatRootId() == 0 ? view : view.findViewById(getStatRootId());
            mLoadService = LoadSir.getDefault().register(target, this);
            // When the status layer covers the whole page, the LoadSir layout that wraps it
            // becomes the fragment view instead of mView.
            if (target == view) return mLoadService.getLoadLayout();
        }
        return view;
    }

    /** 页面 View：在 onCreateView 之后才可用 */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!resumeLoad) firstLoad();
        // setCustomset runs after the first load request and turns refresh and load-more off
        // unless a subclass overrides it.
        setCustomset();
    }

    @Override
    public void onSupportVisible() {
        if (resumeLoad) firstLoad();
        super.onSupportVisible();
    }

    public void firstLoad() {
        if (refreshLoad != null) refreshLoad.setPageIndex(1);
        hasData = false;
        showView(CallBackType.LOADING);
        // The page size falls back to 10 when there is no refresh layout.
        onRefreshLoad(1, refreshLoad == null ? 10 : refreshLoad.getPagerCount());
    }

    /** 回到第一页重新加载 */
    public void resetRefrLoad() {
        if (refreshLoad != null) refreshLoad.resetRefreshLoad();
        onRefreshLoad(1, refreshLoad == null ? 10 : refreshLoad.getPagerCount());
    }

    @Override
    public void onRefreshLoad(int pageIndex, int pagerCount) {
    }

    /** 默认不能刷新和加载更多 */
    public void setCustomset() {
        if (refreshLoad != null) {
            refreshLoad.setEnableRefresh(false);
            refreshLoad.setEnableLoadMore(false);
        }
    }

    public RefreshLoadLayout getRefreshLoad() {
        return refreshLoad;
    }

    @Override
    public void onReload(View v, CallBackType type, int stat, boolean isBnt) {
        firstLoad();
    }

    public void showView(CallBackType type) {
        if (mLoadService != null) mLoadService.showCallback(type);
    }

    public void showIsEmpty() {
        showView(hasData ? CallBackType.SUCCESS : CallBackType.EMPTY);
    }

    public void setData(Object data) {
        // A null result clears hasData, so showIsEmpty shows the empty page; a non-null result
        // goes to setPageInfo first.
        hasData = data != null;
        if (data != null) setPageInfo(data);
        showIsEmpty();
    }

    public void setPageInfo(Object data) {
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /** true：每次页面可见时加载；false：创建时加载一次 */
    public boolean isResumeLoad() {
        return resumeLoad;
    }

    public void setResumeLoad(boolean resumeLoad) {
        this.resumeLoad = resumeLoad;
    }

    public BaseViewModel getBaseUpdata() {
        return baseUpdata;
    }

    /** 观察 ViewModel 的错误与加载框 */
    public void setBaseUpdata(BaseViewModel viewModel) {
        baseUpdata = viewModel;
        if (viewModel == null) return;
        viewModel.getErrData().observe(this, this);
        // Both LiveData are observed with the fragment as lifecycle owner, so their observers stop
        // when the fragment is destroyed.
        viewModel.dialog().observe(this, new DialogObserver(requireActivity()));
    }

    @Override
    public void onChanged(Result<?> result) {
        if (result == null) return;
        // Any error ends a running refresh or load-more.
        if (refreshLoad != null) refreshLoad.finishRefreshLoaded();
        // A status page replaces the content only when the error asks for one and nothing has
        // loaded yet; otherwise the message is toasted and the data already shown stays. Statuses
        // -5 and -6 pick the no-network page, and any other status picks the empty page.
        if (result.isShowStat && !hasData) {
            boolean net = "-5".equals(result.status) || "-6".equals(result.status);
            showView(net ? CallBackType.NOT_NET : CallBackType.EMPTY);
        } else {
            toast(result.message);
        }
    }

    public void toast(String mess) {
        if (getContext() != null && !AppUntil.INSTANCE.isStrNull(mess)) AppUntil.INSTANCE.toast(getContext(), mess);
    }

    /** 状态页的数据与页面类型，由子类提供 */
    public Object getCallBackData() {
        return null;
    }

    public int getPageType() {
        return 0;
    }

    public String[] getPersionArray() {
        return new String[0];
    }

    public boolean hasPermission() {
        return EasyPermissions.hasPermissions(requireContext(), getPersionArray());
    }

    /** 申请 getPersionArray 的权限，结果交给 toSelectAction */
    public void getPerssionAction() {
        if (hasPermission()) {
            toSelectAction(1, true);
        } else {
            // The result comes back through onRequestPermissionsResult, which forwards it to
            // EasyPermissions and from there to the granted or denied callback.
            EasyPermissions.requestPermissions(this, getString(R.string.permiss_toast), PERM_CODE, getPersionArray());
        }
    }

    /** type 1：申请后直接返回；2：从设置页返回。isAll：权限是否全部拿到 */
    public void toSelectAction(int type, boolean isAll) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks the whole array again, because this callback can fire when only part of the
        // request was granted; the refused part is then reported through onPermissionsDenied.
        if (hasPermission()) toSelectAction(1, true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Permanently denied permissions can only be granted in system settings. The dialog
            // opens the settings page, and the return arrives in onActivityResult.
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            toSelectAction(1, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings re-checks the permissions and reports type 2.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) toSelectAction(2, hasPermission());
    }
}
