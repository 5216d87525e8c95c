// Stands in for Tencent IM's V2TIMImageElem: an image sent from a local file, which its thumb and origin images point at.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        // Only thumb and origin entries are made, both the local file at full size; the real SDK
        // also has a large image and serves each from a URL.
        imageList.add(new V2TIMImage(V2TIM_IMAGE_TYPE_THUMB, path, width, height));
        imageList.add(new V2TIMImage(V2TIM_IMAGE_TYPE_ORIGIN, path, width, height));
    }

    public String getPath() { return path; }
    public List<V2TIMImage> getImageList() { return imageList; }

    public static class V2TIMImage {
        private final String uuid = UUID.randomUUID().toString();
        private final int type;
        private final String url;
        private final int width;
        private final int height;

        V2TIMImage(int type, String url, int width, int height) {
            this.type = type;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUUID() { return uuid; }
        public int getType() { return type; }
        public String getUrl() { return url; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }

        /** Copies the image to path. */
        public void downloadImage(String path, final V2TIMDownloadCallback callback) {
            File target = new File(path);
            target.getParentFile().mkdirs();
            long size = 0;
            try (InputStream in = new FileInputStream(url); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; size += n) out.write(buffer, 0, n);
            } catch (IOException e) {
                V2TIMManager.fail(callback, -3, e.toString());
                return;
            }
            // One progress report, with current equal to total, comes after the copy ends; the
            // real SDK reports progress as data arrives.
            final V2ProgressInfo progress = new V2ProgressInfo(size, size);
            V2TIMManager.post(() -> callback.onProgress(progress));
            V2TIMManager.succeed(callback);
        }
    }
}
