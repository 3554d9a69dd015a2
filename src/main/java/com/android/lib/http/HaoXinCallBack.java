/*
 * Parses a JSON envelope with an integer code and a results member. A nonzero code becomes a
 * server AppException carrying the error text. A zero code hands results to JsonParser, using the
 * type argument captured from the subclass.
 */
package com.android.lib.http;

import com.android.lib.utilities.Trace;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好信<p>
 *
 */
public abstract class HaoXinCallBack<T> extends AbstractCallback<T> {
    private Type type;
    private boolean isArrayList;


    public HaoXinCallBack(boolean isArrayList) {
        this.isArrayList = isArrayList;
        // Reads T from the concrete subclass's generic superclass, so a subclass must name T
        // directly, as in new HaoXinCallBack<User>(){}; otherwise the cast to ParameterizedType
        // throws.
        type = getClass().getGenericSuperclass();
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public HaoXinCallBack() {
        isArrayList = false;
        type = getClass().getGenericSuperclass();
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public T bindData(String content) throws AppException {
        Trace.i(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int resonpseCode = jsonObject.getInt("code");
            // For example, {"code":5,"error":"x"} throws a server AppException with code 5 and
            // info "x"; a missing code or error key raises JSONException instead.
            if (resonpseCode != 0) {
                // 此处为自定义的错误处理
                throw new AppException(jsonObject.getString("error") + "", resonpseCode, jsonObject.getString("error") + "");
            } else {
                // isArrayList decides whether results is read as a JSON array or a JSON object; a
                // mismatch throws JSONException and becomes ParseJsonException.
                return isArrayList ? JsonParser.deserializeFromJson(jsonObject.getJSONArray("results").toString(), type) : JsonParser.deserializeFromJson(jsonObject.getJSONObject("results").toString(), type);
            }
        } catch (JSONException e) {
            throw new AppException(AppException.ExceptionStatu.ParseJsonException, "ParseJsonException:" + e.getMessage());
        }
    }

    @Override
    public int retryCount() {
        return 0;
    }
}
