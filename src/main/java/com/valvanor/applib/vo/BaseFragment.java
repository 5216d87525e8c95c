/*
 * Inflates getLayoutId in onCreateView, then runs initView and initData once the view exists.
 * Resume, pause, hidden changes and the user-visible hint are folded into one supportVisible flag.
 * onSupportVisible is called each time that flag turns from false to true.
 */
package com.valvanor.applib.vo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvanor.applib.fragment.ISupport;

/**
 * Fragment 基类：加载布局，依次调用 initView、initData，并在页面对用户可见时回调 onSupportVisible
 */
public abstract class BaseFragment extends Fragment implements ISupport.ISupportFragment {

    protected View mView;
    /**
     * Set from the context in onAttach, so it is null before attach, and the cast needs a
     * FragmentActivity host.
     */
    protected FragmentActivity _mActivity;
    private boolean supportVisible;

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment counts as visible only when it is neither hidden nor marked invisible
        // through the user-visible hint.
        dispatchVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checked only while resumed: before that, onResume makes the first decision, and pause
        // has already forced false.
        if (isResumed()) dispatchVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden());
    }

    private void dispatchVisible(boolean visible) {
        // Repeats are dropped. Resuming while shown calls onSupportVisible, hiding stores false,
        // and showing again calls it a second time.
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) onSupportVisible();
    }

    /** 宿主 Activity */
    public BaseActivity root() {
        // Null once detached; the cast fails when the host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void hideSoftInput() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
