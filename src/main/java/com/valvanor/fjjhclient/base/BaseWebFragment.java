/*
 * Web page fragment. initView builds a WebView with JavaScript and DOM storage on, wires its
 * callbacks to overridable hooks and adds it to wv_detail_linear. initData then hands the WebView
 * to showWeb to load. Navigations reach dealurl with their parsed query parameters, and loading
 * progress drives a DialogObserver.
 */
package com.valvanor.fjjhclient.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvanor.applib.vo.BaseFragment;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.untils.AppUntil;

import java.util.Map;

/**
 * 网页页面：创建 WebView 放入 wv_detail_linear，加载由子类的 showWeb 决定
 */
public abstract class BaseWebFragment extends BaseFragment {

    private WebView web;
    private DialogObserver loading;

    public abstract void showWeb(WebView wv);

    /** 页面内跳转的地址与参数 */
    public abstract void dealurl(String url, Map<String, String> url_para);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        web = new WebView(requireContext());
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is reported to dealurl first; returning false still lets the WebView
                // load it itself.
                dealurl(url, AppUntil.INSTANCE.getRequestParamMap(url));
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources are ignored; only errors for the main page reach
                // onReceivedErrored.
                if (request.isForMainFrame()) onReceivedErrored(view);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgressChang(view, newProgress);
            }
        });
        // mView is already inflated here because BaseFragment calls initView from onViewCreated.
        ViewGroup container = mView.findViewById(R.id.wv_detail_linear);
        container.addView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs right after initView in onViewCreated, so web has been built by the time showWeb
        // gets it.
        showWeb(web);
    }

    /** 加载中显示加载框 */
    public void onProgressChang(WebView view, int newProgress) {
        if (getActivity() == null) return;
        // One observer per fragment, created lazily on the first progress report while an activity
        // is attached.
        if (loading == null) loading = new DialogObserver(getActivity());
        // Passes 1 while progress is below 100 and 0 once it reaches 100.
        loading.onChanged(newProgress < 100 ? 1 : 0);
    }

    public void onReceivedErrored(WebView view) {
    }

    public void pageFinished(WebView view, String url) {
    }

    public WebView getWeb() {
        return web;
    }

    /** 去掉网页自带的标题栏（最后一个 header / nav） */
    public void notShowTitleBar(WebView view) {
        view.loadUrl("javascript:(function(){var n=document.querySelectorAll('header,nav');"
                + "if(n.length>0){var e=n[n.length-1];e.parentNode.removeChild(e);}})()");
    }

    public boolean canGoBack() {
        return web != null && web.canGoBack();
    }

    public void back() {
        web.goBack();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view; initView builds a fresh one if the view is
        // created again.
        if (web != null) web.destroy();
        super.onDestroyView();
    }
}
