/*
 * Registers the activity with AppManager on create and removes it on destroy. Between those calls
 * it sets the subclass layout and runs initData, and it offers helpers to place a root fragment
 * and hide the keyboard.
 */
package com.valvanor.applib.vo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvanor.applib.AppManager;
import com.valvanor.applib.fragment.ISupport;

/**
 * Activity 基类：设置布局、初始化数据、加载根 Fragment，并登记到 AppManager
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.get().addActivity(this);
        // getLayoutId runs before the isFinishing check, so a subclass that calls finish there
        // skips both the layout and initData but stays registered until onDestroy.
        int layoutId = getLayoutId();
        if (isFinishing()) return;
        // A zero or negative id leaves the content view unset.
        if (layoutId > 0) setContentView(layoutId);
        initData(savedInstanceState);
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** 把 fragment 作为根页面放入容器，重建时替换掉恢复出来的旧页面 */
    public void start(int containerId, ISupport.ISupportFragment fragment) {
        // commitNow applies the replace before returning and drops whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(containerId, (Fragment) fragment).commitNow();
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }
}
