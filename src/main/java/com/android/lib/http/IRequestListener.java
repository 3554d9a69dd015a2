/*
 * Receives progress reports as a current value against a maximum.
 */
package com.android.lib.http;

public interface IRequestListener {
    void onProgressUpdate(int progress, int maxProgress);
}
