/*
 * Base NoHttp callback that subclasses extend by overriding the empty onSuccess and onError hooks.
 * On a delivered response, onSucceed stores any new Authorization header value as the user's
 * token, reads the body as an HttpResponse, and routes error 0 to onSuccess and any other code to
 * onError. On a transport failure, onFailed maps the exception to an HttpException code and
 * message. onStart and onFinish are left empty.
 */
package com.common.library.net;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * @ Lable HTTP 的回调接口
 */
public class HttpJsonObjectListener implements OnResponseListener<JSONObject> {
    /**
     * Resolves to the runtime subclass name, so log lines show which listener handled the request.
     */
    private String TAG = getClass().getName();


    /**
     * Request start. 开始
     *
     * @param what what.
     */

    @Override
    public void onStart(int what) {

    }

    /**
     * 成功后调用
     */

    @Override
    @Deprecated
    public void onSucceed(int what, Response<JSONObject> response) {
        // 请求头
        Headers headers = response.getHeaders();
        //请求结果
        Logger.i(TAG, "--->UN 请求结果数据:\n响应实体: " + response.get().toString());
        //判断token 是不是有变化变换后要更新
        if (headers.toRequestHeaders().get("Authorization") != null) {
            //token发生改变了 做保存操作
            Logger.i(TAG, "令牌发生改变令牌发生改变令牌发生改变");
            // The header value replaces the stored token before the body is parsed, so this
            // happens even when the body carries a nonzero error.
            UserInfoManage.getInstance().modifyUserAttribute("token", headers.toRequestHeaders().get("Authorization"));

        }


        //取出状态码
        String strDecode = response.get().toString();
        HttpResponse result = JSONTools.fromJson(strDecode, HttpResponse.class);
        //请求数据成功!
        switch (result.getError()) {
            case 0:
                // The data payload is serialized back to a JSON string and parsed with Gson into a
                // JsonElement, so onSuccess gets a tree whatever type the data field held; the
                // status bean passed here is null.
                onSuccess(what, new JsonParser().parse(JSONTools.toJSON(result.getData())), null);
                break;
            default:
                // Server-reported errors reach only the four-argument onError, with a null bean;
                // the three-argument overload is called only from onFailed.
                onError(what, result.getError(), result.getMessage(), null);
                break;
        }
    }


    /**
     * 失败后调用
     */

    @Override
    @Deprecated
    public void onFailed(int what, Response<JSONObject> response) {
        response.getException().printStackTrace();
        //错误执行1､2
        if (response.getException() instanceof TimeoutError) {
            //超时
            onError(what, HttpException.OVERTIME.getCode(), HttpException.OVERTIME.getMessage(), new ResponseStatusBean());
            // Each failure branch calls both onError overloads, first with an empty status bean
            // and then without, so a subclass that overrides both sees each failure twice.
            onError(what, HttpException.OVERTIME.getCode(), HttpException.OVERTIME.getMessage());
        } else if (response.getException() instanceof NetworkError) {
            // 没有网络
            onError(what, HttpException.NO_NETWORK.getCode(), HttpException.NO_NETWORK.getMessage(), new ResponseStatusBean());
            onError(what, HttpException.NO_NETWORK.getCode(), HttpException.NO_NETWORK.getMessage());
        } else {
            //默认报错
            onError(what, HttpException.DEFAULT.getCode(), HttpException.NONE_RESULT.getMessage(), new ResponseStatusBean());
            // Other failures report code -1 from DEFAULT paired with the NONE_RESULT text.
            onError(what, HttpException.DEFAULT.getCode(), HttpException.NONE_RESULT.getMessage());
        }
    }


    /**
     * 请求结果成功
     *
     * @param what    请求标识
     * @param data    请求的数据
     * @param message 错误信息
     */
    public void onSuccess(int what, JsonElement data, ResponseStatusBean message) {


    }

    /**
     * 请求结果失败
     *
     * @param what 请求标识
     */
    public void onError(int what, int error, String message) {

    }

    public void onError(int what, int error, String message, ResponseStatusBean bean) {

    }

    /**
     * Request finish.
     *
     * @param what what.
     */

    @Override
    public void onFinish(int what) {

    }
}
