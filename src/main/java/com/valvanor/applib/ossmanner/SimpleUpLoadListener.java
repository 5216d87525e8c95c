/*
 * An UpLoadListener whose three callbacks do nothing, so a caller can subclass it and override
 * only the callbacks it needs instead of writing all three.
 */
package com.valvanor.applib.ossmanner;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

public class SimpleUpLoadListener implements OssHelper.UpLoadListener{
    @Override
    public void onSuccess(int index, List<String> path) {

    }

    @Override
    public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {

    }

    @Override
    public void onFailure(int index, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

    }
}
