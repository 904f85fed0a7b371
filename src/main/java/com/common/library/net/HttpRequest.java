/*
 * Builds NoHttp requests whose responses are parsed as JSONObject, plus download requests, each
 * tagged with a cancel sign for HttpQueue. The map-based builders chain down to one method that
 * defaults the method to POST and the body to form fields; a separate builder serializes any
 * object into a JSON body.
 */
package com.common.library.net;

import android.util.Log;

import com.common.library.tools.JSONTools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Lable 配置请求类型的工具类 例如，Json请求，表单请求
 */
public class HttpRequest {
    /** 表单类型 */
    public final static int REQUEST_TYPE_FORM = 0;
    /** JsonObject类型 */
    public final static int REQUEST_TYPE_JSONOBJECT = 1;

    /**
     * 默认是post请求和表单请求
     *
     * @param url 接口地址
     * @param maps 参数
     * @param sign 标识
     * @return Request<JSONObject>
     */
    public static Request<JSONObject> newRequestJSONObject(String url, HashMap<String, Object> maps, Object sign) {
        // Passing a null method here makes the full builder fall back to POST.
        return newRequestJSONObject(url, null, maps, sign);
    }

    public static Request<JSONObject> newRequestJSONObject(String url, RequestMethod requestMethod, HashMap<String, Object> maps, Object sign) {
        return newRequestJSONObject(REQUEST_TYPE_FORM, url, requestMethod, maps, sign);
    }

    /**
     * 创建JSON数据的请求
     *
     * @param url 接口绝对地址
     * @param requestMethod 请求方式
     * @param maps 数据封装的值
     * @param sign 标识
     * @param requestType 请求数据的类型
     * @return
     */
    public static Request<JSONObject> newRequestJSONObject(int requestType, String url, RequestMethod requestMethod, HashMap<String, Object> maps, Object sign) {
        //默认是post请求--如果不传值在自动改为post
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, requestMethod == null ? RequestMethod.POST : requestMethod);
        // This sign is what HttpQueue.cancelRequest later matches.
        request.setCancelSign(sign);
        //设置字符编码
        request.setParamsEncoding("utf-8");

        // With a requestType other than the two constants, neither branch runs and the request
        // carries no parameters. The form type needs a non-null map, since addParam iterates it.
        switch (requestType) {
            case REQUEST_TYPE_FORM:
                addParam(request, maps);
                break;
            case REQUEST_TYPE_JSONOBJECT:
                // The map becomes the whole JSON body, so for example a map holding page 1 is sent
                // as the object {"page":1} rather than as form fields.
                JSONObject jsonObject = new JSONObject(maps);
                request.setDefineRequestBodyForJson(jsonObject);
                break;
        }
        //打印日志
        Log.i("com.common.library.net", "--->UN NoHttp 请求数据：" + "\n请求标识 ; " + sign + "\n接口根地址 ; " + url + "\n请求参数 : " + maps);
        return request;
    }

    public static Request<JSONObject> newRequestJSONObject(String url, Object object, Object sign) {
        //post请求
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        request.setCancelSign(sign);
        //设置字符编码
        request.setParamsEncoding("utf-8");
        try {
            // The object goes through JSONTools.toJSON and back into a JSONObject; if that string
            // cannot be parsed the exception is dropped and the request is returned with no body
            // set.
            JSONObject jsonObject = new JSONObject(JSONTools.toJSON(object));
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
        }
        return request;
    }

    /**
     * 获取一个下载Request实体类 Request的简单包装而已
     *
     * @param url 接口地址
     * @param path 保存的路径
     * @param fileName 文件名
     * @param sign 标识
     * @return
     */
    public static DownloadRequest newDownloadRequest(String url, String path, String fileName, Object sign) {
        //在大多数情况下，只需要传入下载地址、下载到哪个文件、是否断点续传即可。
        DownloadRequest request = NoHttp.createDownloadRequest(url, RequestMethod.GET, path, fileName, true, true);
        request.setCancelSign(sign);
        Log.i("com.common.library.net", "--->UN NoHttp 文件下载 请求数据：" + "\n请求标识 ; " + sign + "\n下载后的文件路劲 ; " + path + "\n下载后的文件名 ; " + fileName + "\n接口根地址 ; " + url);
        return request;
    }

    /**
     * Each value is added through the typed add overload matching its boxed class, tried in the
     * order shown; for example an Integer 5 goes through add(key, int). Any other class must be a
     * String or null, because the last branch casts to String, so a Character or a nested map
     * throws ClassCastException.
     */
    private static void addParam(Request<JSONObject> request, HashMap<String, Object> maps) {
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                request.add(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
            } else if (entry.getValue() instanceof Double) {
                request.add(entry.getKey(), ((Double) entry.getValue()).doubleValue());
            } else if (entry.getValue() instanceof Long) {
                request.add(entry.getKey(), ((Long) entry.getValue()).longValue());
            } else if (entry.getValue() instanceof Integer) {
                request.add(entry.getKey(), ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof Byte) {
                request.add(entry.getKey(), ((Byte) entry.getValue()).byteValue());
            } else if (entry.getValue() instanceof Short) {
                request.add(entry.getKey(), ((Short) entry.getValue()).shortValue());
            } else if (entry.getValue() instanceof Float) {
                request.add(entry.getKey(), ((Float) entry.getValue()).floatValue());
            } else {
                request.add(entry.getKey(), (String) entry.getValue());
            }
        }
    }

}
