/*
 * Builds multipart/form-data request bodies and writes them into a connection's output stream to
 * upload files, and passes the response text back unchanged. The path constructor makes
 * onCustomOutput run the one-file upload, which checks for cancellation and reports progress in
 * kilobytes to the listener given to setProgressUpdateListener. The list constructor leads to the
 * multi-file upload, which sends a text part first and then one part per file. Both bodies share
 * one fixed boundary string and end with the same closing delimiter.
 */
package com.android.lib.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 上传文件
 */
public abstract class FileUploadCallback extends AbstractCallback<String> implements IUpLoadProgressChangedListener {
    /**
     * Set only by the list constructor, and used only when filePath is null.
     */
    private ArrayList<FileEntity> fileEntities;
    private IRequestListener listener;
    /**
     * Set only by the path constructor, and checked first in onCustomOutput, so it wins over
     * fileEntities.
     */
    private String filePath;

    public FileUploadCallback(String filePath) {
        this.filePath = filePath;
    }

    public FileUploadCallback(ArrayList<FileEntity> fileEntities) {
        this.fileEntities = fileEntities;
    }

    /**
     * The one-file upload reads this listener on every chunk, so it must be set before the body is
     * written; when it is null, progress is simply not reported.
     */
    public void setProgressUpdateListener(IRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public String bindData(String content) throws AppException {
        // The response text is returned as it is, with no parsing.
        return content;
    }

    @Override
    public final boolean onCustomOutput(OutputStream out) throws AppException {
        // If neither field is set, for example a constructor given null, nothing is written and
        // the body stays empty.
        if (filePath != null) {
            upload(out, filePath);
        } else if (fileEntities != null) {
            // An empty string becomes the content of the "data" text part that comes before the
            // file parts.
            upload(out, "", fileEntities);
        }
        return false;
    }

    /**
     * requestMethod="POST"时上传文件
     *
     * @param out      连接中的OutputStream
     * @param filePath 上传文件的的地址
     */

    public void upload(OutputStream out, String filePath) throws AppException {
        // Checked before any byte is written, so a callback already cancelled writes nothing.
        checkIfIsCancelled();
        String BOUNDARY = "7d4a6d158c9"; //数据分隔线
        String PREFIX = "--", LINE_END = "\r\n";
        try {
            File file = new File(filePath);
            DataOutputStream dos = new DataOutputStream(out);
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            // The part name is always "file", and the file name goes into the header unescaped.
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            long curPos = 0;
            int len = 0;
            // The total size in bytes is read once before copying and gives the progress maximum.
            long contentLength = new File(filePath).length();
            try {
                while ((len = is.read(bytes)) != -1) {
                    // Checked after each read, so a cancel stops the copy between 1024-byte
                    // chunks.
                    checkIfIsCancelled();
                    dos.write(bytes, 0, len);
                    curPos += len;
                    if (listener != null) {
                        // Both values are whole kilobytes from integer division: 3000 bytes sent
                        // of 5000 reports 2 of 4, and a file under 1024 bytes reports 0 of 0.
                        listener.onProgressUpdate((int) (curPos / 1024), (int) (contentLength / 1024));
                    }
                }
            } finally {
                // Closed in finally, so the file handle is released even when a write or the
                // cancellation check throws.
                is.close();
            }
            // A CRLF ends the file content before the closing boundary.
            dos.write(LINE_END.getBytes());
            // The closing delimiter is the boundary with "--" on both sides.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
        } catch (FileNotFoundException e) {
            // Both failure types are wrapped in an AppException with a matching status, so callers
            // only see AppException.
            throw new AppException(AppException.ExceptionStatu.FileNotFoundException, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
        }
    }

    /**
     * 直接通过HTTP协议以multipart/form-data形式提交数据到服务器:
     * 文本字段名为"data"，文件字段依次为"file0"、"file1"……
     *
     * @param out         连接中的OutputStream
     * @param postContent 文本字段内容
     * @param entities    要上传的文件
     */

    public void upload(OutputStream out, String postContent, ArrayList<FileEntity> entities) throws AppException {
        final String BOUNDARY = "7d4a6d158c9"; // 数据分隔线
        final String PREFIX = "--", LINEND = "\r\n";
        final String CHARSET = "UTF-8";
        /**
         * 服务器通过url来接收参数数据，通过这种方式单纯的服务器端是无法接收到的。需要自己写servlet，这里只是模拟表单
         * 所以要处理这些参数，看到http的协议头，content-type（内容类型）,是以"multipart/form-data"的形式，并且有 BOUNDARY参数标识内容的分隔线
         *
         */
        //---------------------先写实体----------------------
        DataOutputStream outStream = new DataOutputStream(out);
        try {
            /*------------------------datastart-----------------------------------------------*/
            StringBuilder builder = new StringBuilder(PREFIX);
            // postContent goes between the part header and a CRLF; a null value is appended by
            // StringBuilder as the text "null".
            builder.append(BOUNDARY).append(LINEND).append("Content-Disposition: form-data; name=\"data\"").append(LINEND)
                    .append("Content-Type: text/plain; charset=").append(CHARSET).append(LINEND)
                    .append("Content-Transfer-Encoding: 8bit").append(LINEND)
                    .append(LINEND).append(postContent).append(LINEND);
            outStream.write(builder.toString().getBytes());
            /*------------------------dataend-----------------------------------------------*/
            int length = 0;
            for (FileEntity file : entities) {
                StringBuilder fileBuilder = new StringBuilder(PREFIX);
                // The counter rises once per entity, so the parts are named file0, file1 and so on
                // in list order.
                fileBuilder.append(BOUNDARY).append(LINEND).append("Content-Disposition: form-data; name=\"file" + length + "\"; filename=\"").append(file.getFileName()).append("\"")
                        .append(LINEND).append("Content-Type: ").append(file.getFileType()).append(LINEND).append(LINEND);
                outStream.write(fileBuilder.toString().getBytes());
                // Files are opened one at a time, so a missing file throws after the earlier parts
                // have already been written.
                InputStream is = new FileInputStream(file.getFilePath());
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
                outStream.write(LINEND.getBytes());
                length++;
            }

            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outStream.write(end_data);
            outStream.flush();

        } catch (FileNotFoundException e) {
            throw new AppException(AppException.ExceptionStatu.FileNotFoundException, "FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, "IOException:" + e.getMessage());
        }
    }

    @Override
    public int retryCount() {
        // This callback reports zero retries.
        return 0;
    }
}
