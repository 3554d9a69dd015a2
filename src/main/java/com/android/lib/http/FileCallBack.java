/*
 * Returns the download path unchanged as the result after logging it, and accepts progress updates
 * through IRequestListener.
 */
package com.android.lib.http;

import com.android.lib.utilities.Trace;

/**
 * 文件下载回调函数
 */
public abstract class FileCallBack extends AbstractCallback<String> implements IRequestListener {

    public FileCallBack(String downloadPath) {
        // path is a field inherited from AbstractCallback.
        path = downloadPath;
    }

    @Override
    public String bindData(String content) throws AppException {
        Trace.d("download path:" + content);
        return content;
    }

    @Override
    public int retryCount() {
        return 0;
    }

}
