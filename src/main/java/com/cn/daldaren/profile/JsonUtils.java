/*
 * Turns org.json trees into plain Java maps and lists, and passes HTTP requests on to
 * HttpURLConnectionUtils. string2map first strips a byte order mark, then parses the text into a
 * JSONObject. It converts the result recursively: jsonToMap and jsonToArray call each other,
 * turning nested objects into maps and arrays into lists. The two request methods pass their
 * arguments unchanged to the connection helper, and only for the two method codes defined in
 * Constant.
 */
package com.cn.daldaren.profile;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	public static HashMap<String, Map<String, Object>> cacheMap = new HashMap<String, Map<String, Object>>();

	/**
	 * Keeps element order. Elements that are not an object, array, String, Number or Boolean are
	 * skipped, and this includes JSONObject.NULL. So [1, null, "a"] becomes [1, "a"], shorter than
	 * the input.
	 */
	public static List<Object> jsonToArray(JSONArray arr) throws Exception {
		List<Object> ret = new ArrayList<Object>(arr.length());

		for (int i = 0; i < arr.length(); i += 1) {
			Object elem = arr.get(i);

			if (elem instanceof JSONObject) {
				ret.add(jsonToMap((JSONObject) elem));
				continue;
			}
			if (elem instanceof JSONArray) {
				ret.add(jsonToArray((JSONArray) elem));
				continue;
			}

			if (elem instanceof String) {
				ret.add(elem);
				continue;
			}
			if (elem instanceof Number) {
				ret.add(elem);
				continue;
			}
			if (elem instanceof Boolean) {
				ret.add(elem);
				continue;
			}
		}

		return ret;
	}

	/**
	 * A JSONObject.NULL value becomes a Java null, so the key is still present in the map but maps
	 * to null, unlike nulls inside arrays, which jsonToArray drops. Each level of nesting adds one
	 * recursive call.
	 */
	public static Map<String, Object> jsonToMap(JSONObject json)
			throws Exception {
		Map<String, Object> ret = new HashMap<String, Object>();

		for (@SuppressWarnings("unchecked")
		Iterator<String> it = (Iterator<String>) json.keys(); it.hasNext();) {
			String key = it.next();

			Object value = json.get(key);

			if (value instanceof JSONObject) {
				ret.put(key, jsonToMap((JSONObject) value));
				continue;
			}

			if (value instanceof JSONArray) {
				ret.put(key, jsonToArray((JSONArray) value));
				continue;
			}

			if (value instanceof String) {
				ret.put(key, value);
				continue;
			}
			if (value instanceof Number) {
				ret.put(key, value);
				continue;
			}
			if (value == JSONObject.NULL) {
				ret.put(key, null);
				continue;
			}
			if (value instanceof Boolean) {
				ret.put(key, value);
				continue;
			}
		}

		return ret;
	}

	public static Map<String, Object> getMapForUrlWithDefaultHeader(
			String actionUrl, int method, Map<String, Object> requestData,
			List<Bitmap> bitmaps) throws JsonTransformException {

		// Both branches make the same call. The check only limits the method code to HTTPGET or
		// HTTPPOST.
		if (method == Constant.HTTPGET) {
			return HttpURLConnectionUtils.urlConnectionMapForUrlWithDefaultHeader(
					actionUrl, method, requestData, bitmaps);
		} else if (method == Constant.HTTPPOST) {
			return HttpURLConnectionUtils.urlConnectionMapForUrlWithDefaultHeader(
					actionUrl, method, requestData, bitmaps);
		}
		return null;

	}

	public static String getJsonForUrlWithDefaultHeader(String actionUrl,
			int method, Map<String, Object> requestData, List<Bitmap> bitmaps)
			throws JsonTransformException {

		// Same gate as above, but this one returns the raw response text instead of a map.
		if (method == Constant.HTTPGET) {
			return HttpURLConnectionUtils.urlConnectionJsonForUrlWithDefaultHeader(
					actionUrl, method, requestData, bitmaps);
		} else if (method == Constant.HTTPPOST) {
			return HttpURLConnectionUtils.urlConnectionJsonForUrlWithDefaultHeader(
					actionUrl, method, requestData, bitmaps);
		}
		return null;
	}

	/**
	 * 把json的结果转换为HashMap
	 * 
	 * @return 结果HashMap
	 * @throws JsonTransformException
	 */

	public static Map<String, Object> string2map(String outJson)
			throws JsonTransformException {
		// Null input returns null. Any parse or conversion failure becomes a
		// JsonTransformException whose message holds the whole input.
		if (outJson != null) {
			Map<String, Object> obj = null;
			try {
				// The mark is removed first because the parser would otherwise read it as the
				// first character and fail, since an object must begin with '{'.
				JSONObject json = new JSONObject(JSONTokener(outJson));
				obj = jsonToMap(json);
			} catch (Exception e) {
				throw new JsonTransformException(outJson);
			}

			if (obj != null)
				return obj;
		}
		return null;
	}

	// strips a leading UTF-8 byte order mark
	public static String JSONTokener(String in) {
		if (in != null && in.startsWith("\ufeff")) {
			return in.substring(1);
		}
		return in;
	}

}
