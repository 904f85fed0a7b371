/*
 * Wraps Gson so callers can turn objects into JSON text and parse JSON strings or JsonElement
 * trees into a Class, a reflected Type or a TypeToken's type. Every fromJson overload builds a new
 * Gson, swallows any exception and returns null instead, so null can mean either bad input or a
 * JSON null. buildType supplies a List Type for the Type overloads.
 */
package com.common.library.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 功能：json 转换
 */

public class JSONTools {
    /**
     * 将对象转换成json格式
     *
     * @param ts
     * @return
     */
    public static String toJson(Object ts) {
        // Unlike toJSON, exceptions from serialization propagate to the caller.
        Gson gson = new Gson();
        return gson.toJson(ts);

    }

    /**
     * json格式转成对象
     *
     * @param str
     * @param type
     * @return
     */
    public static <T> T fromJson(String str, Class<T> type) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(str, type);
        } catch (Exception e) {

        }
        return t;
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }
        return t;
    }


    /**
     * json格式转成指定类型的对象
     *
     * @param str
     * @param type
     * @return
     */
    public static <T> T fromJson(String str, Type type) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(str, type);
        } catch (Exception e) {

        }
        return t;
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, type);
        } catch (Exception e) {

        }
        return t;
    }


    /**
     * json格式转成typeToken指定类型的对象
     *
     * @param str
     * @param typeToken
     * @return
     */
    public static <T> T fromJson(String str, TypeToken typeToken) {
        // The raw TypeToken gives no compile-time link to T, so the result is cast unchecked; a
        // mismatch surfaces as a ClassCastException where the caller assigns it, not inside this
        // catch.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(str, typeToken.getType());
        } catch (Exception e) {

        }
        return t;
    }

    public static <T> T fromJson(JsonElement json, TypeToken typeToken) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {

        }
        return t;
    }


    /**
     * 构建一个数据为T的List集合
     *
     * @param cls
     * @param <T>
     * @return
     */
    public static final <T> Type buildType(Class<T> cls) {

        // Built from cls itself, since T is erased here: the result is List of cls.
        return TypeToken.getParameterized(List.class, cls).getType();

    }

    /**
     * Gives the same output as toJson, except that a serialization failure returns the empty
     * string.
     */
    public static final String toJSON(Object src) {
        String json = "";
        try {
            json = new Gson().toJson(src);
        } catch (Exception e) {

        }
        return json;
    }
}
