/*
 * Builds and queues the passenger app's JSON network calls: backend calls for sign-in, profile,
 * orders, cards, comments and nearby vehicles, and Google Maps web-service calls for directions,
 * place search, place details and reverse geocoding. Most public methods follow the same path.
 * They call cancelRequest with the caller's sign, copy positional varargs into a HashMap of form
 * fields, build a JSONObject request through HttpRequest tagged with that sign, and pass it to
 * HttpQueue with the caller's what code and listener. Backend requests go through setCoomonHeader
 * for version, agent and login headers, while map requests skip it and put the map key in the
 * query string. Several backend URLs are read from the ConfigManage configuration bean, so those
 * calls need that bean populated, while the config call itself uses a fixed URL.
 */
package com.gt.passenger.app;

import android.net.Uri;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpQueue;
import com.common.library.net.HttpRequest;
import com.common.library.tools.StringTools;
import com.google.android.gms.maps.model.LatLng;
import com.gt.passenger.R;
import com.gt.passenger.app.manage.ConfigManage;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @explain 接口请求类
 */
public class RequestTask {

    private static final String URL_ROOT = "https://passenger.example/api/";
    /**
     * Fixed address so the configuration can be fetched before ConfigManage holds any bean; the
     * other endpoint URLs that come from that bean are not available until then.
     */
    private static final String URL_CONFIG = "https://passenger.example/api/configuration";

    /**
     * Exposes the same root used internally, so other code can build URLs that match the ones
     * concatenated here.
     */
    public static String getUrlRoot(){
        return URL_ROOT;
    }

    /**
     * Mutates the given request in place and returns the same object, which lets callers wrap the
     * HttpRequest factory call directly. Version and User_Agent are always set. Authorization is
     * added only when checkLoginState() returns exactly 1, so requests made before login or after
     * logout go out without a token.
     */
    private static Request<JSONObject> setCoomonHeader(Request<JSONObject> requset) {
        requset.setHeader("Version", "1.0.0");
        requset.setHeader("User_Agent", "Android");
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            requset.setHeader("Authorization", UserInfoManage.getInstance().getUserInfo().getAuthorization());
        }
        return requset;
    }

    /**
     * get_config 请求 获取配置
     */
    public static void requestGetConfig(Object sign, int what, OnResponseListener<JSONObject> l) {
        // The same sign is passed to cancelRequest and to the new request below, so each call
        // first targets requests queued earlier under that sign.
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        // The map stays empty, so this POST carries only the common headers.
        Request<JSONObject> requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, URL_CONFIG, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * get_code 请求
     * value[0]=手机号码
     * value[1]=验证码类型
     */
    public static void requestGetCode(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        // Each getter in this chain reads from the bean held by ConfigManage, so the configuration
        // must already be loaded before this runs.
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getAuth().getSms_code();
        HashMap<String, Object> maps = new HashMap<>();
        // The GET parameters are concatenated into the URL without encoding, so value[0] and
        // value[1] go through exactly as given. The empty map adds no body fields.
        Request<JSONObject> requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url + "?mobile=" + value[0] + "&type=" + value[1], RequestMethod.GET, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * register 请求
     * value[0]=手机号码
     * value[1]=验证码
     * value[2]=推荐码 非必填
     */
    public static void requestRegister(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getAuth().getRegister();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("mobile", value[0]);
        maps.put("sms_code", value[1]);
        // The invite code is sent only when exactly three values are passed; a two-value call
        // registers without it.
        if (value.length == 3) {
            maps.put("invite_code", value[2]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * login 请求
     * value[0]=登录模式 sms_code 就是短信验证 其他为密码验证
     * value[1]=手机号码
     * value[2]=短信验证码/密码
     */
    public static void requestLogin(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getAuth().getLogin();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("login_model", value[0]);
        maps.put("mobile", value[1]);
        // Only the literal "sms_code" selects code login; any other mode string sends value[2] as
        // "password". For example, ("pwd", phone, secret) posts login_model=pwd, mobile=phone,
        // password=secret. value[0] must not be null here.
        if (value[0].equals("sms_code")) {
            maps.put("sms_code", value[2]);
        } else {
            maps.put("password", value[2]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * logout 请求
     */
    public static void requestLogout(Object sign, int what, OnResponseListener<JSONObject> l) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getAuth().getLogout();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // No fields are posted; the only link to the account is the Authorization header, which
        // setCoomonHeader adds only while logged in.
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * perfect 请求 完善用户资料
     * value[1]=邮箱 可为空
     * value[2]=用户名字
     * value[3]=性别
     */
    public static void requestUserInfo(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        Request<JSONObject> requset;
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getUser().getPerfect();
        HashMap<String, Object> maps = new HashMap<>();
        // Email is added only when StringTools.isNull reports the value as not null. Name and
        // gender are always put, even when null.
        if (!StringTools.isNull(value[1])) {
            maps.put("email", value[1]);
        }
        maps.put("name", value[2]);
        maps.put("gender", value[3]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * get_user_info 请求
     */
    public static void requestGetUserInfo(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getUser().getInfo();
        HashMap<String, Object> maps = new HashMap<>();
        // Posts an empty map; the varargs are not read, so the user is identified only by the
        // Authorization header.
        Request<JSONObject> requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * estimate_price
     * value[0]=里程
     * value[1]=耗时
     * value[2]=用车类型
     * value[3]=城市id
     */
    public static void requestPricePrediction(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getOrder().getEstimate_price();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // All four of value[0]..value[3] are required; a call with fewer values throws
        // ArrayIndexOutOfBoundsException before anything is queued.
        maps.put("distance", value[0]);
        maps.put("minute", value[1]);
        maps.put("car_type", value[2]);
        maps.put("city_id", value[3]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * get_orders 请求 获取订单列表
     * value[0]=上次查询的最后一条数据的id 可为空
     * value[1]=本次请求数量
     * value[2]=需要的订单状态 非必填
     */
    public static void requestGetOrderList(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getUser().getGet_orders();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // A null value[0] leaves last_order_id out, which a caller uses for the first page. Later
        // pages pass the last id they received.
        if (value[0] != null) {
            maps.put("last_order_id", value[0]);
        }
        maps.put("size", value[1]);
        // Status is added only when exactly three values are passed, so a two-value call lists
        // orders without a status filter.
        if (value.length == 3) {
            maps.put("status", value[2]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * build_call_car_code 创建叫车密码
     * value[0]= 密码
     * value[1]= 密码描叙
     */
    public static void requestGetCarCode(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getUser().getBuild_call_car_code();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Both fields are always put, so a null value[1] still puts a desc key with a null value
        // in the map.
        maps.put("password", value[0]);
        maps.put("desc", value[1]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * get_call_car_code_list 获取叫车密码
     * value[0]= lastId
     * value[1]= size
     */
    public static void requestGetCarCodeList(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getUser().getGet_call_car_code_list();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Unlike the order list, last_order_id is put here even when value[0] is null.
        maps.put("last_order_id", value[0]);
        maps.put("size", value[1]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }


    /**
     * 订单发布
     *
     * @param value [origin_latitude    出发地纬度
     *              origin_longitude    出发地经度
     *              origin_site	        出发地名称
     *              goal_latitude	    目的地纬度
     *              goal_longitude	    目的地经度
     *              goal_site		    目的地名称
     *              car_type		    车辆类型
     *              city_id		        城市编号
     *              pay_model		    支付方式
     *              card_number		    卡号 可为空]
     */
    public static void requestOrderRelease(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getOrder().getRelease();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("origin_latitude", value[0]);
        maps.put("origin_longitude", value[1]);
        maps.put("origin_site", value[2]);
        maps.put("goal_latitude", value[3]);
        maps.put("goal_longitude", value[4]);
        maps.put("goal_site", value[5]);
        maps.put("car_type", value[6]);
        maps.put("city_id", value[7]);
        maps.put("pay_model", value[8]);
        // The array must hold ten entries even when no card is used. value[9] may be null, which
        // omits card_number, but a nine-element call throws ArrayIndexOutOfBoundsException at this
        // index.
        if (value[9] != null) {
            maps.put("card_number", value[9]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 上报乘客位置
     * value[0]= 订单id 可为空
     * value[1]= 纬度
     * value[2]= 经度
     * value[3]= 行驶状态 可为空
     */
    public static void requestOrderReport(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = ConfigManage.getInstance().getConfigBean().getApi_url().getOrder().getReport();
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Both the order id and status are optional. Passing null for either omits it, so a plain
        // location report needs only value[1] and value[2] with nulls at 0 and 3.
        if (value[0] != null) {
            maps.put("order_id", value[0]);
        }
        maps.put("latitude", value[1]);
        maps.put("longitude", value[2]);
        if (value[3] != null) {
            maps.put("status", value[3]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 上传头像
     * value=头像文件
     */
    public static void requestUploadImag(Object sign, int what, OnResponseListener<JSONObject> l, File value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        // Uses the fixed root rather than the configuration bean.
        String url = URL_ROOT + "user/portrait";
        // The request is created directly through NoHttp instead of the HttpRequest helper so a
        // File can be attached. Because of that, the cancel sign must be set by hand below.
        Request<JSONObject> request = setCoomonHeader(NoHttp.createJsonObjectRequest(url, RequestMethod.POST));
        request.add("portrait", value);
        // Without this the request would carry no sign, and cancelRequest(sign) on a later call
        // could not reach it.
        request.setCancelSign(sign);
        HttpQueue.newHttpQueue().addJSONObject(what, request, l);
    }

    /**
     * 重置密码
     * value[0] 密码
     * value[1] 短信验证码
     */
    public static void requestResetPassword(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        // Fixed-root URL. From this method on, backend endpoints do not depend on the
        // configuration bean.
        String url = URL_ROOT + "user/reset_call_car_password";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("password", value[0]);
        maps.put("sms_code", value[1]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 取消订单
     * value[0]= 订单id
     * value[1]= 取消原因id
     * value[2]= 取消描述 可为空
     */
    public static void requestOrderCancel(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "order/cancel";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("order_id", value[0]);
        maps.put("cancel_reason_id", value[1]);
        // Only the description is optional; order_id and cancel_reason_id are always put, and
        // value must have at least three elements even when the description is null.
        if (value[2] != null) {
            maps.put("desc", value[2]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     *  value[0] use_buss 业务类型 可为空
     *  value[1] card_type 卡类型 可为空
     *  value[2] use_status 使用状态 可为空
     *  value[3] city_id 城市id 可为空
     *  value[4] last_order_id 上次查询的最后一条id
     *  value[5] size 数量
     */
    public static void requestUserCard(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "user/get_user_card";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Each of the four filters is checked on its own, so any mix may be omitted. Paging values
        // value[4] and value[5] are always put, even when null.
        if (value[0] != null) {
            maps.put("use_buss", value[0]);
        }
        if (value[1] != null) {
            maps.put("card_type", value[1]);
        }
        if (value[2] != null) {
            maps.put("use_status", value[2]);
        }
        if (value[3] != null) {
            maps.put("city_id", value[3]);
        }
        maps.put("last_order_id", value[4]);
        maps.put("size", value[5]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * value[0] order_id 订单id 可为空
     * value[1] last_comment_id 最后一条评论id 可为空
     * value[2] size 获取数量
     */
    public static void requestGetOrdeComment(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "order/get_order_comment";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Both ids are optional, so with both null the request asks for value[2] comments with no
        // order or paging filter.
        if (value[0] != null) {
            maps.put("order_id", value[0]);
        }
        if (value[1] != null) {
            maps.put("last_comment_id", value[1]);
        }
        maps.put("size", value[2]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * value[0] star 可为空
     * value[1] size 可为空
     */
    public static void requestGetOrdCommentLabel(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "comment/get_driver_comment_label";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // Both fields may be null, in which case an empty map is posted and the server chooses the
        // star and size.
        if (value[0] != null) {
            maps.put("star", value[0]);
        }
        if (value[1] != null) {
            maps.put("size", value[1]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * value[0] order_id 订单id
     * value[1] label_names  标签名 逗号隔离格式
     * value[2] desc   描述
     * value[3] star  星数 评定
     */
    public static void requestUserCommentDriver(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "user/user_comment_driver";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        // All four values are required and put as given, including a possibly null desc.
        maps.put("order_id", value[0]);
        maps.put("label_names", value[1]);
        maps.put("desc", value[2]);
        maps.put("star", value[3]);
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * value[0] 	纬度
     * value[1] 	经度
     * value[2] 	用车类型
     * value[3]，	城市id 可为空
     */
    public static void requestOrderVehicles(Object sign, int what, OnResponseListener<JSONObject> l, String... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        String url = URL_ROOT + "order/vehicles";
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset;
        maps.put("latitude", value[0]);
        maps.put("longitude", value[1]);
        maps.put("car_type", value[2]);
        // Only the city id is optional, but value must still have four elements.
        if (value[3] != null) {
            maps.put("city_id", value[3]);
        }
        requset = setCoomonHeader(HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, url, RequestMethod.POST, maps, sign));
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 谷歌地图请求预计路径
     *
     * @param value [起点, 终点]
     */
    public static void requestMapLinePlan(Object sign, int what, OnResponseListener<JSONObject> l, LatLng... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        // No common headers are added, so the directions service receives no Version or
        // Authorization header. Only value[0] and value[1] are read, and extra points are ignored.
        Request<JSONObject> requset = HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, getDirectionsUrl(value[0], value[1]), RequestMethod.GET, maps, sign);
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 谷歌地图请求预计路径 带途经点
     *
     * @param value [起点, 终点, 途经点]
     */
    public static void requestMapLinePlan2(Object sign, int what, OnResponseListener<JSONObject> l, LatLng... value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        // Needs at least three points; the three-argument getDirectionsUrl overload is chosen by
        // argument count and appends a single waypoint.
        Request<JSONObject> requset = HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, getDirectionsUrl(value[0], value[1], value[2]), RequestMethod.GET, maps, sign);
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 谷歌地图搜索地点
     *
     * @param value 搜索内容
     */
    public static void requestMapLocationSearch(Object sign, int what, OnResponseListener<JSONObject> l, String value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        // The search text is URL-encoded in getMapLocationSearchUrl. The sign-based cancel lets
        // fast typing replace earlier lookups that use the same sign.
        Request<JSONObject> requset = HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, getMapLocationSearchUrl(value), RequestMethod.GET, maps, sign);
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * 谷歌地图地点详情 获取经纬度
     *
     * @param value 地点id
     */
    public static void requestMapLocationDetails(Object sign, int what, OnResponseListener<JSONObject> l, String value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        // The place id is appended raw to the details URL, so it must already be URL-safe.
        Request<JSONObject> requset = HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, getMapLocationDetailsUrl(value), RequestMethod.GET, maps, sign);
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * Asks only for the geometry field, which holds the location coordinates. For example, id
     * "abc" gives ".../details/json?placeid=abc&fields=geometry&key=..." followed by the string
     * resource value.
     */
    private static String getMapLocationDetailsUrl(String value) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://maps.googleapis.com/maps/api/place/details/json?");
        buffer.append("placeid=").append(value);
        buffer.append("&");
        buffer.append("fields=geometry");
        buffer.append("&");
        // The key is read from string resources on each call through MyApp.getContext(), so the
        // application context must exist before any map URL is built.
        buffer.append("key=").append(MyApp.getContext().getResources().getString(R.string.google_map_key));
        return buffer.toString();
    }

    private static String getMapLocationSearchUrl(String value) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://maps.googleapis.com/maps/api/place/autocomplete/json?");
        // Uri.encode escapes spaces and reserved characters, so "Main St" becomes input=Main%20St
        // and does not break the query string.
        buffer.append("input=").append(Uri.encode(value));
        buffer.append("&");
        buffer.append("language=en");
        buffer.append("&");
        // Limits autocomplete results to a single country and, with language=en, returns English
        // descriptions.
        buffer.append("components=country:kh");
        buffer.append("&");
        buffer.append("key=").append(MyApp.getContext().getResources().getString(R.string.google_map_key));
        return buffer.toString();
    }

    /**
     * 谷歌地图 坐标解析 坐标转地址
     */
    public static void requestMapGeocode(Object sign, int what, OnResponseListener<JSONObject> l, LatLng value) {
        HttpQueue.newHttpQueue().cancelRequest(sign);
        HashMap<String, Object> maps = new HashMap<>();
        Request<JSONObject> requset = HttpRequest.newRequestJSONObject(HttpRequest.REQUEST_TYPE_JSONOBJECT, getGeocodeUrl(value), RequestMethod.GET, maps, sign);
        HttpQueue.newHttpQueue().addJSONObject(what, requset, l);
    }

    /**
     * The coordinates go in raw from the doubles. For example, LatLng(10.0, 20.5) gives
     * ".../geocode/json?latlng=10.0,20.5&language=en&key=...". The key is joined last, after an
     * extra "&".
     */
    private static String getGeocodeUrl(LatLng value) {
        String key = "key=" + MyApp.getContext().getResources().getString(R.string.google_map_key);
        StringBuffer buffer = new StringBuffer();
        buffer.append("latlng=").append(value.latitude).append(",").append(value.longitude);
        buffer.append("&");
        buffer.append("language=").append("en");
        return "https://maps.google.com/maps/api/geocode/json?" + buffer.toString() + "&" + key;
    }

    /**
     * 谷歌地图 获取预计路线请求地址
     *
     * @param origin 起点
     * @param dest   终点
     * @return 请求地址
     */
    private static String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor enabled
        String sensor = "sensor=false";

        // Mode
        String mode = "mode=driving";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "json";

        // The key is appended after the other parameters. For example, origin (1.5, 2.0) and dest
        // (3.0, 4.25) give
        // ".../directions/json?origin=1.5,2.0&destination=3.0,4.25&sensor=false&mode=driving&key=...".
        String key = "key=" + MyApp.getContext().getResources().getString(R.string.google_map_key);

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&" + key;

        return url;
    }

    /*
     * 带途经点的路线请求地址，途经点以 &waypoints=纬度,经度 追加
     */
    private static String getDirectionsUrl(LatLng origin, LatLng dest, LatLng waypoint) {
        // Builds the same query as the two-point overload in the same order, with a waypoints
        // parameter inserted before the key. Only one waypoint is supported. For example, waypoint
        // (2.0, 3.0) adds "&waypoints=2.0,3.0".
        StringBuffer url = new StringBuffer();
        url.append("https://maps.googleapis.com/maps/api/directions/json?");
        url.append("origin=").append(origin.latitude).append(",").append(origin.longitude);
        url.append("&");
        url.append("destination=").append(dest.latitude).append(",").append(dest.longitude);
        url.append("&");
        url.append("sensor=false");
        url.append("&");
        url.append("mode=driving");
        url.append("&");
        url.append("waypoints=").append(waypoint.latitude).append(",").append(waypoint.longitude);
        url.append("&");
        url.append("key=").append(MyApp.getContext().getResources().getString(R.string.google_map_key));
        return url.toString();
    }
}
