// Stand-in for OkGo 3.x (com.lzy.okgo): download progress; totalSize is -1 when the length is unknown.
package com.lzy.okgo.model;

public class Progress {

    public final long totalSize;
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.totalSize = totalSize;
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
