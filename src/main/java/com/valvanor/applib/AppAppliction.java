/*
 * Application base that exposes the running instance through a static field and initializes
 * SpUtils with it once at process start.
 */
package com.valvanor.applib;

import android.app.Application;

import com.valvanor.applib.until.SpUtils;

/**
 * 应用基类：保存全局实例，初始化键值存储
 */
public class AppAppliction extends Application {

    public static AppAppliction appliction;
    /** 由子类在 super.onCreate() 之前设置 */
    public static boolean isDebug;
    public static int apptest;

    @Override
    public void onCreate() {
        super.onCreate();
        appliction = this;
        SpUtils.init(this);
    }
}
