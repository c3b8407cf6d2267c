/*
 * Turns API reply strings into objects with one shared Gson and JsonParser, never throwing to the
 * caller: empty or malformed input yields null, an empty list or a Result carrying an error
 * message. parseDataToResult reads the envelope field by field, the list parsers find an array at
 * the top level, under one key or under two, and all of them finish in toList and convert.
 * handleApiError and handleTokenError send a 401 status to the login flow.
 */
package com.dorbero.base.mei.utils;

import android.text.TextUtils;

import com.dorbero.base.mei.entity.Result;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConfig;

/**
 * Gson helpers for the API envelope {status, success, msg, data} and its list shapes.
 */
public class ParseJsonUtils {
    /** Status (and transport code) that means the login token is no longer valid. */
    public static final int TOKEN_ERROR = 401;

    public static final Gson gson = new Gson();

    public interface ApiErrorCallback {
        /** The token is no longer valid: callers log out or route to login. */
        void onFinish();

        void onError(String msg);
    }

    public static <T> T parseData(String json, Class<T> cls) {
        // Empty input or a parse failure gives null, never an exception.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> Result<T> parseDataToResult(String json, Class<T> cls) {
        // Always returns a Result; on unparseable input status stays -1 and msg is set, so isOk is
        // false.
        Result<T> result = new Result<>();
        JsonObject object = toObject(json);
        if (object == null) {
            result.msg = "数据解析失败";
            return result;
        }
        try {
            // Each field is read only when present and not JSON null, otherwise the Result default
            // stays; e.g. {"status":0,"success":true,"data":{}} gives an ok Result with data
            // decoded as cls.
            if (object.has("status") && !object.get("status").isJsonNull()) {
                result.status = object.get("status").getAsInt();
            }
            if (object.has("success") && !object.get("success").isJsonNull()) {
                result.success = object.get("success").getAsBoolean();
            }
            if (object.has("msg") && !object.get("msg").isJsonNull()) {
                result.msg = object.get("msg").getAsString();
            }
            if (object.has("totalElements") && !object.get("totalElements").isJsonNull()) {
                result.totalElements = object.get("totalElements").getAsInt();
            }
            if (object.has("code") && !object.get("code").isJsonNull()) {
                result.code = object.get("code").getAsInt();
            }
            // data and result are both decoded as cls, so a reply may carry its payload under
            // either key.
            result.data = convert(object.get("data"), cls);
            result.result = convert(object.get("result"), cls);
        } catch (Exception e) {
            // A type mismatch part way keeps the fields read before it, and keeps the reply's own
            // msg if it was already read.
            if (result.msg == null) {
                result.msg = "数据解析失败";
            }
        }
        return result;
    }

    public static <T> List<T> parseListData(String json, Class<T> cls) {
        // Expects the whole reply to be a JSON array, or a JSON string holding one.
        return parseArrayListData(json, cls);
    }

    public static <T> List<T> parseListData(String json, String dataKey, Class<T> cls) {
        JsonObject object = toObject(json);
        // For a reply like {"data":[...]}; a missing key or a reply that is not an object gives an
        // empty list.
        if (object == null || !object.has(dataKey)) {
            return new ArrayList<>();
        }
        return toList(object.get(dataKey), cls);
    }

    public static <T> List<T> parseListData(String json, String dataKey, String listKey, Class<T> cls) {
        JsonObject object = toObject(json);
        // For a list one level deeper, e.g. {"data":{"list":[...]}}; any missing level gives an
        // empty list.
        if (object == null || !object.has(dataKey) || !object.get(dataKey).isJsonObject()) {
            return new ArrayList<>();
        }
        JsonObject data = object.getAsJsonObject(dataKey);
        if (!data.has(listKey)) {
            return new ArrayList<>();
        }
        return toList(data.get(listKey), cls);
    }

    public static <T> List<T> parseArrayListData(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return toList(JsonParser.parseString(json), cls);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Transport errors: an invalid token goes to onFinish, everything else to onError with its text.
     */
    public static void handleApiError(ApiException e, ApiErrorCallback callback) {
        if (callback == null) {
            return;
        }
        // Only code 401 counts as an invalid token; a null exception goes to onError with the
        // default text.
        if (e != null && e.getCode() == TOKEN_ERROR) {
            callback.onFinish();
        } else {
            callback.onError(e == null || TextUtils.isEmpty(e.getMessage()) ? "网络异常，请稍后重试" : e.getMessage());
        }
    }

    /**
     * A reply whose status says the token is no longer valid logs the user out.
     */
    public static void handleTokenError(String json) {
        JsonObject object = toObject(json);
        // Only a JSON object whose status is the number 401 triggers logout; a non-numeric status
        // is ignored.
        if (object != null && object.has("status") && !object.get("status").isJsonNull()) {
            try {
                if (object.get("status").getAsInt() == TOKEN_ERROR) {
                    AppConfig.getInstance().logout();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static JsonObject toObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Arrays and primitives give null, so callers only handle the object case.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(JsonElement element, Class<T> cls) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // For String the item's text is returned: a JSON string without its quotes, an object or
        // array as its JSON text, e.g. {"a":1}.
        if (cls == String.class) {
            return (T) (element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        // Other types go through Gson and may throw on a mismatched shape; both callers catch
        // that.
        return gson.fromJson(element, cls);
    }

    private static <T> List<T> toList(JsonElement element, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return list;
        }
        if (element.isJsonPrimitive()) {
            // Some values carry the list as a JSON string.
            try {
                element = JsonParser.parseString(element.getAsString());
            } catch (Exception e) {
                return list;
            }
        }
        if (!element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        // Items are converted one by one; a null or failing item is skipped, so one bad entry does
        // not empty the whole list.
        for (JsonElement item : array) {
            try {
                T value = convert(item, cls);
                if (value != null) {
                    list.add(value);
                }
            } catch (Exception ignored) {
            }
        }
        return list;
    }
}
