/*
 * Static helpers that load images into a View. Each builds a LoaderOptions through its Builder
 * with the target view and a URL or resource id. It sets SOURCE disk caching and optional
 * placeholder, error, size, blur, radius or circle settings, then calls show(). downImageOnly
 * builds options with no view and calls down(context, null) instead. The mutable static
 * isFormatWebp is read by dealUrl on every blur or radius load, so changing it affects only later
 * calls of those two loaders.
 */
package com.valvanor.applib.glides;

import android.content.Context;
import android.view.View;

public class SimpleLoader {

    /**
     * Public and non-final, so any caller can switch it at run time; it is read afresh on each
     * dealUrl call.
     */
    public static boolean isFormatWebp = false;
    /**
     * Appended verbatim as a query suffix by dealUrl when isFormatWebp is true.
     */
    private static String process_webpurl = "?x-oss-process=image/format,webp";

    /**
     * defaultRes serves as both placeholder and error image, and the memory cache is skipped,
     * unlike the plain loadImage variants.
     */
    public static void loadBlur(View targetView, String blurUrl, int blur,int defaultRes) {
        String realUrl = dealUrl(blurUrl);
        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, realUrl)
                .blurValue(blur)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .error(defaultRes)
                .isSkipMemoryCache(true)
                .build();
        loaderOptions.show();
    }

    /**
     * Same path as loadBlur, with corner rounding instead of blur.
     */
    public static void loadRadius(View targetView, String imageUrl, int radius,int defaultRes) {
        String realUrl = dealUrl(imageUrl);
        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, realUrl)
                .imageRadius(radius)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .error(defaultRes)
                .isSkipMemoryCache(true)
                .build();
        loaderOptions.show();
    }

    /**
     * Plain loads skip dealUrl (only the blur and radius loaders call it); the URL is passed
     * through unchanged here.
     */
    public static void loadImage(View targetView, String gUrl, int defaultRes, int w, int h) {

        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, gUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .override(w, h)
                .error(defaultRes)
                .build();
        loaderOptions.show();

    }

    public static void loadImage(View targetView, String gUrl, int defaultRes) {
        // Delegates with isCircle false, so this gives a plain, uncropped load.
        loadImage(targetView, gUrl, false, defaultRes);
    }

    public static void loadImage(View targetView, String gUrl, boolean isCircle, int defaultRes) {

        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, gUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .isCircle(isCircle)
                .error(defaultRes)

                .build();
        loaderOptions.show();

    }

    /**
     * Builds the same options as loadImage(view, url, res) but never calls isCircle on the
     * builder.
     */
    public static void loadImageDefault(View targetView, String gUrl, int defaultRes) {

        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, gUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .error(defaultRes)

                .build();
        loaderOptions.show();

    }

    /**
     * gUrl here is an int resource id, not a URL; it delegates with isCircle false.
     */
    public static void loadLocalImage(View targetView, int gUrl, int defaultRes) {

        loadLocalImage(targetView, gUrl, false, defaultRes);

    }

    public static void loadLocalImage(View targetView, int gUrl, boolean isCircle, int defaultRes) {

        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, gUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .isCircle(isCircle)
                .error(defaultRes)

                .build();
        loaderOptions.show();

    }

    /**
     * No placeholder or error image is set, so the view gets no fallback while loading or on
     * failure.
     */
    public static void loadImageOnly(View targetView, String gUrl) {

        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(targetView, gUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)

                .build();
        loaderOptions.show();

    }

    /**
     * Uses the Builder overload without a target view; the context goes to down along with a null
     * second argument.
     */
    public static void downImageOnly(Context context, String imageUrl) {
        LoaderOptions loaderOptions = new LoaderOptions
                .Builder(imageUrl)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .build();

        loaderOptions.down(context, null);
    }
    /**
     * A null input becomes "", so the result is never null. With the flag on, "a.jpg" becomes
     * "a.jpg?x-oss-process=image/format,webp" and null becomes the suffix alone; with the flag
     * off, null becomes "".
     */
    public static String dealUrl(String s) {
        if (s == null) {
            s = "";
        }
        if (isFormatWebp) {
            return s + process_webpurl;
        } else {
            return s;
        }
    }

}
