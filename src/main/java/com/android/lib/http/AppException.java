/*
 * Carries an error category with the message, and for server-reported failures also the server's
 * numeric code and error text. The first constructor sets only the category, so errorCode stays 0
 * and errorInfo stays null.
 */
package com.android.lib.http;

/**
 * 异常
 *
 */
public class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Category value returned by getStatu; the first constructor may be given any of these.
     */
    public static enum ExceptionStatu {
        FileNotFoundException,// 文件找不到
        IllegalStateException,
        ParseException,
        IOException,
        CancelException,
        UrlException,
        NullPointerException,
        ConnectTimeoutException,
        IllegalArgumentException,
        ParameterException,
        ServerException,
        UnsupportedEncodingException,
        SocketTimeoutException,
        ParseJsonException,
        ServerHandlerException
    }


    private ExceptionStatu exceptionStatu;
    private int errorCode;
    private String errorInfo;

    public AppException(ExceptionStatu exceptionStatu, String detailMessage) {
        super(detailMessage);
        this.exceptionStatu = exceptionStatu;
    }

    /**
     * Always tags the exception as ServerException and prefixes the message with
     * "ServerException:".
     */
    public AppException(String detailMessage, int errorCode, String errorInfo) {
        super("ServerException:" + detailMessage);
        this.exceptionStatu = ExceptionStatu.ServerException;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public ExceptionStatu getStatu() {
        return exceptionStatu;
    }

    /**
     * 获取服务器返回的错误代码
     *
     * @return 错误代码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取服务器返回的错误详细信息
     *
     * @return 错误详细信息
     */
    public String getErrorInfo() {
        return errorInfo;
    }

}
