package com.android.lib.http;

/**
 * FileUploadCallback passes both values as whole KiB, truncated.
 */
public interface IUpLoadProgressChangedListener {

    /**
     * @param progress    当前进度
     * @param maxProgress 总进度
     */

    void onProgressUpdate(int progress, int maxProgress);
}
