/*
 * Holds one global configuration and turns it into LoadService wrappers. A Builder collects
 * callbacks and defaults, and commit swaps the global instance. register then builds a fresh
 * status page per call from the configured class and wraps the target, starting in the default
 * state.
 */
package com.valvanor.applib.loadsir.core;

import android.view.View;

import com.valvanor.applib.loadsir.callback.CallBackType;
import com.valvanor.applib.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态页配置；register 把一个 View 包进可切换状态的布局
 */
public class LoadSir {

    /**
     * Starts with an empty builder, so register throws until a Builder with a callback is
     * committed.
     */
    private static LoadSir defaultLoadSir = new LoadSir(new Builder());
    private final Builder builder;

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(View target, Callback.OnViewListener listener) {
        return new LoadService(target, newCallback(), listener, builder.defaultCallType);
    }

    /** 每个页面用一份自己的状态页实例 */
    private Callback newCallback() {
        // The explicit default class wins; otherwise only the class of the first added callback is
        // used, never the added instance itself.
        Class<? extends Callback> cls = builder.defaultCallback != null ? builder.defaultCallback
                : builder.callbacks.isEmpty() ? null : builder.callbacks.get(0).getClass();
        if (cls == null) throw new IllegalStateException("LoadSir has no callback");
        try {
            // Needs a public no-argument constructor; any reflection failure is rethrown as
            // IllegalStateException.
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;
        private CallBackType defaultCallType = CallBackType.SUCCESS;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            this.defaultCallback = callback;
            return this;
        }

        public Builder setDefaultCallType(CallBackType type) {
            this.defaultCallType = type;
            return this;
        }

        public void commit() {
            defaultLoadSir = new LoadSir(this);
        }
    }
}
