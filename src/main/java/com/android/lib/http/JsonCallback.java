/*
 * Deserializes the whole response body into T with JsonParser, using the type argument captured
 * from the concrete subclass, and turns any failure into a ParseJsonException.
 */
package com.android.lib.http;

import android.util.Log;

import com.android.lib.utilities.Trace;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * json解析回调<p>
 */
public abstract class JsonCallback<T> extends AbstractCallback<T> {
    private Type type;

    public JsonCallback() {
        type = getClass().getGenericSuperclass();
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public T bindData(String content) throws AppException {
        try {
            // Parses the content once here only for logging, then again below for the returned
            // value.
            Log.e("", "" + JsonParser.deserializeFromJson(content, type));
            Trace.i(content);
            return JsonParser.deserializeFromJson(content, type);
        } catch (Exception exception) {
            // Catching Exception also wraps runtime errors from the parser into
            // ParseJsonException.
            throw new AppException(AppException.ExceptionStatu.ParseJsonException, "ParseJsonException:" + exception.getMessage());
        }
    }

    @Override
    public int retryCount() {
        return 0;
    }
}
