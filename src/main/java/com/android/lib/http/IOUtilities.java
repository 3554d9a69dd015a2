/*
 * Reads a stream to its end in 1024-byte chunks and decodes the collected bytes as UTF-8.
 */
package com.android.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtilities {
    /**
     * Get a String from an InputStream.
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        String mResult = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }

            bos.close();
            bos.flush();

            mResult = bos.toString("UTF-8");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // A read failure returns null instead of throwing, so callers must check for null; the
            // input stream itself is not closed here.
            mResult = null;
        }

        return mResult;
    }

}
