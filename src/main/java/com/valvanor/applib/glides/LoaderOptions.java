/*
 * Image request settings collected by Builder and executed through Glide. show loads a URL or a
 * resource id into the target view, setting an ImageView's image or any other view's background.
 * down fetches a URL into Glide's disk cache without displaying it. Both build their
 * RequestOptions from the builder fields at call time, through options().
 */
package com.valvanor.applib.glides;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片加载参数，由 Glide 执行加载
 */
public class LoaderOptions {

    /** SOURCE：缓存原始数据 */
    public enum DiskCacheStrategy {
        SOURCE
    }

    /**
     * The builder is kept by reference, so its fields are read each time show or down runs.
     */
    private final Builder builder;

    private LoaderOptions(Builder builder) {
        this.builder = builder;
    }

    /** 加载到目标 View：ImageView 设置图片，其他 View 设置背景 */
    public void show() {
        View target = builder.target;
        // A non-null url takes priority; otherwise the int resId is loaded, which is 0 when the
        // url constructor was used.
        RequestBuilder<Drawable> request = Glide.with(target)
                .load(builder.url != null ? builder.url : builder.resId)
                .apply(options());
        if (target instanceof ImageView) {
            request.into((ImageView) target);
        } else {
            // Views other than ImageView receive the result as their background through a custom
            // target bound to the view.
            request.into(new CustomViewTarget<View, Drawable>(target) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    // When the request is cleared, the placeholder, possibly null, replaces the
                    // background.
                    view.setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    view.setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }

    /** 只下载到缓存 */
    public void down(Context context, RequestListener<File> listener) {
        // Uses url only, so the Builder(String) constructor without a target fits this call; the
        // listener receives the downloaded File.
        Glide.with(context).downloadOnly().load(builder.url).apply(options()).listener(listener).submit();
    }

    private RequestOptions options() {
        // Disk caching always stores the fetched source data.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .skipMemoryCache(builder.skipMemoryCache);
        // Zero means unset for the placeholder and error resource ids.
        if (builder.placeholder != 0) options = options.placeholder(builder.placeholder);
        if (builder.error != 0) options = options.error(builder.error);
        // The size override applies only when both sides are positive, so 200 by 0 keeps the
        // natural size.
        if (builder.width > 0 && builder.height > 0) options = options.override(builder.width, builder.height);
        // Only one transform applies, in the order blur, circle, radius: blurValue(10) with
        // isCircle(true) yields a blurred image that is not cropped.
        if (builder.blur > 0) {
            options = options.transform(new BlurTransformation(builder.blur));
        } else if (builder.circle) {
            options = options.transform(new CircleCrop());
        } else if (builder.radius > 0) {
            options = options.transform(new RoundedCorners(builder.radius));
        }
        return options;
    }

    public static class Builder {
        private View target;
        private String url;
        private int resId;
        private int placeholder;
        private int error;
        private boolean skipMemoryCache;
        private int blur;
        private int radius;
        private int width;
        private int height;
        private boolean circle;

        public Builder(View target, String url) {
            this.target = target;
            this.url = url;
        }

        public Builder(View target, int resId) {
            this.target = target;
            this.resId = resId;
        }

        public Builder(String url) {
            this.url = url;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        public Builder isSkipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        public Builder blurValue(int blur) {
            this.blur = blur;
            return this;
        }

        public Builder imageRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder isCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public LoaderOptions build() {
            return new LoaderOptions(this);
        }
    }
}
