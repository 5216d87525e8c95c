package com.valvanor.applib.luban;

import java.io.File;
import java.util.List;

/**
 * Callback contract for compressing a batch; every result is delivered together as one list in
 * onSuccess.
 */
public interface OnMultiCompressListener {

    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(List<File> fileList);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);
}
