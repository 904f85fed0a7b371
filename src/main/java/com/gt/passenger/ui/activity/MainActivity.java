/*
 * Runs the passenger's main map screen, where a pickup and a destination are chosen, a fare is
 * quoted, an order is placed and that order is then tracked. A map drag (view action 1) is
 * reverse-geocoded on an IO thread, checked against the operating-area polygon and used as the
 * pickup, and nearby vehicles are then fetched. A destination then leads to a chain of requests:
 * route plan (what 0), price prediction (what 1), coupons (what 6), order release (what 2), and
 * then order-report polling (what 3) every ten seconds through DelayedTask. Every response is
 * routed through httpOnSuccess by its numeric "what" code, and each step of the flow is shown by
 * changing mCarMapView's map state. The flags isOrder, isMove and isNotify are shared between the
 * callbacks to suppress repeated geocoding, skipped drags and duplicate notifications.
 */
package com.gt.passenger.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.DelayedTask;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.bean.CouponBean;
import com.gt.passenger.app.bean.LoactionSearchResultBean;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.app.bean.PriceBean;
import com.gt.passenger.app.bean.ReleaseResultBean;
import com.gt.passenger.app.bean.RoutesResultBean;
import com.gt.passenger.app.bean.VehiclesBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.tools.AppTools;
import com.gt.passenger.tools.SystemTools;
import com.gt.passenger.ui.activity.start.LogInActivity;
import com.gt.passenger.ui.fragment.CityFrag;
import com.gt.passenger.ui.fragment.DailyRentFrag;
import com.gt.passenger.ui.fragment.IntercityFrag;
import com.gt.passenger.ui.mapcover.MapCover;
import com.gt.passenger.ui.view.control.BottomSelectionModelView;
import com.gt.passenger.ui.view.window.CancelOrderWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * app主页面
 */
public class MainActivity extends BaseMapAcitivyt
        implements DelayedTask.OnDelayedTaskListener {

    /**
     * Request code used when PayMentActivity is opened with startActivityForResult from the pay
     * button.
     */
    public static final int REQUEST_PAY = 100;

    /**
     * Tab fragments are created once in onCreate and reused each time showFragment swaps tabs, so
     * each keeps its own instance for the life of the activity.
     */
    CityFrag mCityFrag;
    IntercityFrag mIntercityFrag;
    DailyRentFrag mDailyRentFrag;

    //延时任务
    DelayedTask mDelayedTask;

    /**
     * Created only in onMapReady, so every locationOrAddress overload depends on the map having
     * become ready first.
     */
    Geocoder mGeocoder;

    /**
     * Created lazily on the first cancel press and reused afterwards, and it reports back through
     * OnWindowBack with tag 0.
     */
    CancelOrderWindow mCancelOrderWindow;

    /**
     * Overwritten by both the pickup-to-destination plan (what 0) and the driver route (what 5);
     * what 1 draws whichever route was stored last.
     */
    RoutesResultBean mRoutesResultBean; // 路线规划结果

    /**
     * Last position reported by a map drag; it is replayed through onViewCallback(1) when the
     * in-progress-order query finds no order.
     */
    LocationBean mLocationBean;

    /**
     * Cleared again by the re-centre action so that the prompt can appear once more after the user
     * asks for their location.
     */
    boolean isCheckGps; // 是否已经提示过打开定位

    /**
     * True while the in-progress-order query (what 4) is pending, and during that time drags are
     * not reverse-geocoded; a success or an error of what 4 clears it.
     */
    boolean isOrder;

    /**
     * Set just before a camera move made by the code, so that the drag callback which follows is
     * swallowed once instead of overwriting the pickup that was just chosen.
     */
    boolean isMove;

    /**
     * Reset when a poll reports status "0", so the notification can fire again on a later "1".
     */
    boolean isNotify; // 是否推送过（打车中） 推送一次

    /**
     * Filled once in onCreate; if no run city has the id "5", it stays empty and an empty array is
     * what the in-area checks receive.
     */
    List<LatLng> latLngs; // 运营区域多边形顶点

    /**
     * Prepares the fragments and the delayed task, and builds the operating-area polygon from the
     * configured region of one run city.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityFrag = new CityFrag();
        mIntercityFrag = new IntercityFrag();
        mDailyRentFrag = new DailyRentFrag();
        mDelayedTask = new DelayedTask(this);
        latLngs = new ArrayList<>();
        ConfigBean configBean = ConfigManage.getInstance().getConfigBean();
        ConfigBean.RunCitysBean citysBean = null;
        // Only the first run city whose _id equals "5" supplies the polygon; the others are
        // ignored here.
        for (ConfigBean.RunCitysBean item : configBean.getRun_citys()) {
            if (item.get_id().equals("5")) {
                citysBean = item;
                break;
            }
        }
        if (citysBean != null) {
            for (Object item : citysBean.getRegion()) {
                String pair = item.toString();
                // Each region item's text loses its first and last character and is then split on
                // commas, so "[1.5,103.8]" becomes latitude 1.5 and longitude 103.8; the first
                // number is always read as latitude.
                String[] coords = pair.substring(1, pair.length() - 1).split(",");
                latLngs.add(new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
            }
        }
    }

    /**
     * Puts the map view into state 1, the idle selection state to which the other paths also
     * return.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mCarMapView.setMapState(1);
        // 坐标转地理位置
        mGeocoder = new Geocoder(this, Locale.ENGLISH); // 转换地址使用英文
    }

    /**
     * Handles location events on the main thread by request code: 1001 sets the pickup and 1002
     * sets the destination.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(LocationBean locationBean) {
        switch (locationBean.getRequestCode()) {
            // Sets isMove before moving the camera to zoom 16, so the drag callback that this move
            // triggers does not re-geocode the new pickup.
            case request_start_pos:
                mCarMapView.setStartLocation(locationBean);
                mCarMapView.setCity(locationBean.getCity());
                isMove = true;
                mCarMapView.mGoogleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                locationBean.getLatLng(),
                                16.0F
                        )
                );
                break;
            // Needs a pickup to be set already, because the route plan (what 0) reads both the
            // start and the end location from the map view.
            case request_end_pos:
                mCarMapView.setEndLocation(locationBean);
                // 规划路线
                RequestTask.requestMapLinePlan(
                        TAG + "requestMapLinePlan",
                        0,
                        new MapRequestListener(),
                        mCarMapView.getStartLocation().getLatLng(),
                        mCarMapView.getEndLocation().getLatLng()
                );
                break;
        }
    }

    /**
     * Central dispatcher for map view events (numeric actions) and clicks (view ids), and the
     * entry point for most of the booking flow.
     */
    @Override
    public void onViewCallback(int action, Object... data) {
        switch (action) {
            // Clears isCheckGps so that checkGps may prompt again, then clears isMoveMyLocation
            // before asking the map to re-centre.
            case 0:  // 重新定位-居中显示
                isCheckGps = false;
                checkGps();
                mCarMapView.isMoveMyLocation = false;
                mCarMapView.moveMyLocation();
                break;
            case 1: // 地图滑动（停车， 打车点）
                // Stores the dragged position even while an order query is pending, so that what 4
                // can replay it later.
                mLocationBean = (LocationBean) data[0];
                // 地理位置转名称
                if (!isOrder) {
                    // Consumes the one-shot skip set after a move made by the code; only the drag
                    // callback that follows that move is ignored.
                    if (isMove) {
                        isMove = false;
                        return;
                    }
                    // Address lookup runs off the main thread, and the callback below runs on the
                    // main thread after it.
                    locationOrAddress(mLocationBean, new Action1<List<Address>>() {
                        @Override
                        public void call(List<Address> addresses) {

                            if (addresses == null || addresses.size() == 0) {
                                return;
                            }
                            Logger.i("坐标转地理位置 : " + JSONTools.toJSON(addresses));

                            // 遍历结果，优先选择locality不为空且带街道信息的结果
                            Address address = addresses.get(0);
                            for (Address candidate : addresses) {
                                if (!StringTools.isNull(candidate.getLocality())) {
                                    if (!StringTools.isNull(candidate.getPremises())
                                            || !StringTools.isNull(candidate.getSubThoroughfare())
                                            || !StringTools.isNull(candidate.getThoroughfare())) {
                                        address = candidate;
                                        break;
                                    }
                                }
                            }
                            String cityName = address.getLocality(); // 取不到城市时改用国家
                            if (StringTools.isNull(cityName))
                                cityName = address.getCountryName();
                            // 地理位置匹配开通城市
                            ConfigBean configBean = ConfigManage.getInstance().getConfigBean();
                            // The run city is matched by locality name, or by country name when
                            // there is no locality, while the polygon test just below only shows a
                            // warning and does not stop the pickup from being set.
                            ConfigBean.RunCitysBean citysBean = AppTools.matchingCity(cityName, configBean.getRun_citys());
                            if (!AppTools.isPtInPoly(mLocationBean.getLatLng().longitude,mLocationBean.getLatLng().latitude,latLngs.toArray(new LatLng[0]))){
                                ToastUtils.show(getResources().getString(R.string.toast6));
                            }
                            // Fallback text from the first address line, used only when the
                            // composed string below is empty.
                            String showText = address.getAddressLine(0);
                            StringBuffer stringBuffer = new StringBuffer();
                            // Builds text from premises, street number, street, sub-locality and
                            // locality, in that order; for example "12", "Main St" and "Town" with
                            // the rest empty give "12 Main St Town".
                            if (!StringTools.isNull(address.getPremises())) {
                                stringBuffer.append(address.getPremises()).append(" ");
                            }
                            if (!StringTools.isNull(address.getSubThoroughfare())) {
                                stringBuffer.append(address.getSubThoroughfare()).append(" ");
                            }
                            if (!StringTools.isNull(address.getThoroughfare())) {
                                stringBuffer.append(address.getThoroughfare()).append(" ");
                            }
                            if (!StringTools.isNull(address.getSubLocality())) {
                                stringBuffer.append(address.getSubLocality()).append(" ");
                            }
                            if (!StringTools.isNull(address.getLocality())) {
                                stringBuffer.append(address.getLocality());
                            }
                            if (!StringTools.isNull(stringBuffer.toString()))
                                showText = stringBuffer.toString();
                            mLocationBean.setShowText(showText);
                            mCarMapView.setStartLocation(mLocationBean);
                            mCarMapView.setCity(citysBean);
                            // Fetches vehicles around the new pickup as what 7 without a loading
                            // indicator, using the id of the city matched by name.
                            RequestTask.requestOrderVehicles(
                                    TAG,
                                    7,
                                    new RequestListener(false),
                                    "" + mLocationBean.getLatLng().latitude,
                                    "" + mLocationBean.getLatLng().longitude,
                                    "omo_cab",
                                    citysBean.get_id()
                            );
                        }
                    });
                    // Runs as soon as the geocode is subscribed, without waiting for its result.
                    checkGps();
                }
                break;
            // Polling stops and the map returns to state 1 while the notice is shown.
            case 1000: // 滑动地图下载司机回调
                ToastUtils.show(getString(R.string.main_text34));
                stopDelayedTask();
                mCarMapView.setMapState(1);
                break;
            // Sets isOrder so that drags are ignored until what 4 answers; the query sends no
            // order id or status and shows loading.
            case 2: // 查询进行中的订单
                isOrder = true;
                requestOrderReport(4, null, null, true);
                break;
            // For states 3 to 7 the activity's own back handling runs; from state 8 up, polling
            // stops and the map resets to 1; in states 1 and 2 the map steps back one state, for
            // example 2 to 1.
            case R.id.simple_titlebar_back:
                // >=3 多次回退
                if (mCarMapView.mMapState > 2) {
                    if (mCarMapView.mMapState < 8) {
                        onBackPressed();
                    } else {
                        stopDelayedTask();
                        mCarMapView.setMapState(1);
                    }
                } else {
                    mCarMapView.setMapState(mCarMapView.mMapState - 1);
                }
                break;
            // A login state of 0 sends the user to LogInActivity in place of the location search.
            case R.id.startPosTV:
                if (UserInfoManage.getInstance().checkLoginState() == 0) {
                    startActivity(new Intent(this, LogInActivity.class));
                } else {
                    startLocationSearchActivity(request_start_pos);
                }
                break;
            case R.id.endPosTV: // 设置目的地
                if (UserInfoManage.getInstance().checkLoginState() == 0) {
                    startActivity(new Intent(this, LogInActivity.class));
                } else {
                    // The destination search opens only once a pickup exists, because the route
                    // plan that follows needs it.
                    if (mCarMapView.getStartLocation() == null) {
                        ToastUtils.show(getResources().getString(R.string.toast7));
                    } else {
                        startLocationSearchActivity(request_end_pos);
                    }
                }
                break;
            case R.id.cityTV: // 切换城市
                startActivityForResult(new Intent(this, CityListActivity.class), request_pos_city);
                break;
            // Only the city tab shows the locate icon and the bottom panel; the other two tabs
            // hide both.
            case R.id.tabButton1:
                showFragment(mCityFrag, "CityFrag");
                mCarMapView.hideDinweiIcon(false);
                mCarMapView.hideBottomView(false);
                break;
            case R.id.tabButton2:
                showFragment(mIntercityFrag, "mIntercityFrag");
                mCarMapView.hideDinweiIcon(true);
                mCarMapView.hideBottomView(true);
                break;
            case R.id.tabButton3:
                showFragment(mDailyRentFrag, "mDailyRentFrag");
                mCarMapView.hideDinweiIcon(true);
                mCarMapView.hideBottomView(true);
                break;
            // Reads pickup, destination, selected car type, city, payment mode and coupon from the
            // map view, so all of them must already be set by the earlier quote steps.
            case R.id.callCarTV: // 立即叫车
                String origin_latitude = "" + mCarMapView.getStartLocation().getLatLng().latitude;
                String origin_longitude = "" + mCarMapView.getStartLocation().getLatLng().longitude;
                String origin_site = mCarMapView.getStartLocation().getShowText();
                String goal_latitude = "" + mCarMapView.getEndLocation().getLatLng().latitude;
                String goal_longitude = "" + mCarMapView.getEndLocation().getLatLng().longitude;
                String goal_site = mCarMapView.getEndLocation().getShowText();
                String car_type = mCarMapView.getSelCarType().getCar_type();
                String city_id = mCarMapView.getCitysBean().get_id();
                String pay_model = "" + mCarMapView.getPaymentMode();
                String selCoupon = mCarMapView.getSelCoupon();
                RequestTask.requestOrderRelease(
                        TAG + "requestOrderRelease",
                        2,
                        new RequestListener(),
                        origin_latitude,
                        origin_longitude,
                        origin_site,
                        goal_latitude,
                        goal_longitude,
                        goal_site,
                        car_type,
                        city_id,
                        pay_model,
                        selCoupon
                );
                break;
            case R.id.tipButton:
                ToastUtils.show("给小费");
                break;
            case R.id.retryButton:
                ToastUtils.show("重试");
                break;
            case R.id.payButton:
                // Opens payment for the order last stored by polling, with REQUEST_PAY as the
                // request code.
                startActivityForResult(PayMentActivity.getIntent(this, mCarMapView.getOrderReprotBean()), REQUEST_PAY);
                break;
            case R.id.cancelOrderButton:
                // 打开取消原因窗口
                if (mCancelOrderWindow == null) {
                    // Registered with tag 0, so the window's choice comes back to case 0 of
                    // OnWindowBack.
                    mCancelOrderWindow = new CancelOrderWindow(this);
                    mCancelOrderWindow.setOnBackListener(this, 0);
                }
                // Cancel reasons come from the config and are refreshed on each press; when the
                // config has no order section, the earlier reasons stay.
                ConfigBean.OrderBean orderBean = ConfigManage.getInstance().getConfigBean().getOrder();
                if (orderBean != null) {
                    mCancelOrderWindow.setDatas(orderBean.getCancel_reason());
                }
                mCancelOrderWindow.setReleaseResultBean(mCarMapView.getResultBean());
                // 关闭动画
                mCarMapView.mMapCover.cancelAnimator();
                // 打开取消订单原因选择窗口
                mCancelOrderWindow.showPopupWindow();
                break;
        }
    }

    /**
     * Overload without loading indicator, used by polling and by release.
     */
    private void requestOrderReport(int what, String order_id, String status) {
        requestOrderReport(what, order_id, status, false);
    }

    /**
     * The what code is passed both as the request tag and as the response code, so polls with what
     * 3 can be cancelled as a group by tag 3; "0" is sent for both coordinates when the device
     * location is unknown.
     */
    private void requestOrderReport(int what, String order_id, String status, boolean isShowLoading) {
        RequestTask.requestOrderReport(
                what,
                what,
                new RequestListener(isShowLoading),
                order_id,
                mCarMapView.getMyLocationBean() == null ? "0" : "" + mCarMapView.getMyLocationBean().getLatitude(),
                mCarMapView.getMyLocationBean() == null ? "0" : "" + mCarMapView.getMyLocationBean().getLongitude(),
                status
        );
    }

    /**
     * The same request code is used for the search screen and for matching its result in
     * onActivityResult.
     */
    private void startLocationSearchActivity(int requestCode) {
        startActivityForResult(
                LocationSearchActivity.getIntent(
                        this,
                        requestCode,
                        "kh"
                ),
                requestCode
        );
    }

    // 坐标转地理位置
    private void locationOrAddress(LocationBean bean, Action1<List<Address>> sub) {
        // Asks the geocoder for up to five addresses on the IO scheduler; an IOException or
        // IllegalArgumentException leaves the list null, so each subscriber has to check for null
        // or empty.
        Observable.just(bean.getLatLng()).map(new Func1<LatLng, List<Address>>() {
            @Override
            public List<Address> call(LatLng latLng) {
                List<Address> addresses = null;
                try {
                    addresses = mGeocoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude,
                            5);
                } catch (IOException | IllegalArgumentException e) {
                }
                return addresses;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }

    /**
     * Shows the loading view before the lookup, so the caller's callback is responsible for hiding
     * it.
     */
    private void locationOrAddress(Place place, Action1<List<Address>> sub) {
        showLoadingView();
        Observable.just(place.getLatLng()).map(new Func1<LatLng, List<Address>>() {
            @Override
            public List<Address> call(LatLng latLng) {
                List<Address> addresses = null;
                try {
                    addresses = mGeocoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude,
                            5);
                    Logger.i(JSONTools.toJSON(addresses));
                } catch (IOException | IllegalArgumentException e) {
                }
                return addresses;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }

    /**
     * Shows loading as well; the pickup callback hides it at once, while the destination callback
     * hides it here only on the out-of-area path.
     */
    private void locationOrAddress(LoactionSearchResultBean resultBean, Action1<List<Address>> sub) {
        showLoadingView();
        Observable.just(resultBean.getLatLng()).map(new Func1<LatLng, List<Address>>() {
            @Override
            public List<Address> call(LatLng latLng) {
                List<Address> addresses = null;
                try {
                    addresses = mGeocoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude,
                            5);
                    Logger.i(JSONTools.toJSON(addresses));
                } catch (IOException | IllegalArgumentException e) {
                }
                return addresses;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }

    /**
     * 检测定位
     */
    private void checkGps() {
        // Prompts at most once until isCheckGps is cleared, and the window uses tag 1 so that
        // OnWindowBack can open location settings.
        if (!SystemTools.isOPenGPS(this) && !isCheckGps) {
            isCheckGps = true;
            showPopupWindow(
                    1,
                    getResources().getString(R.string.window_text3),
                    getResources().getString(R.string.window_text2),
                    getResources().getString(R.string.main_window_text7),
                    null);
        }
    }

    /**
     * Receives popup window results; the tag tells which window sent it.
     */
    @Override
    public void OnWindowBack(int tag, int action, Object data) {
        switch (tag) {
            case 0: // 取消订单窗口反馈
                // Action 0 means the order was cancelled in the window, so polling stops and the
                // map resets; any other action restarts the animation that was halted when the
                // window opened.
                if (action == 0) {
                    stopDelayedTask();
                    mCarMapView.setMapState(1); // 主动删除订单
                } else {
                    mCarMapView.mMapCover.startAnimator();
                }
                break;
            case 1: // 打开定位
                // Request code 1004 brings the user back through onActivityResult, which then
                // fetches the location again.
                if (action == 1) { // 手动开启定位
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, request_gps);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关闭定位界面返回
        if (requestCode == request_gps) {
            if (!SystemTools.isOPenGPS(this)) {
            }
            // 重新获取定位
            mCarMapView.getMyLocation();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case request_start_pos: // 设置上车点
                    // Under RESULT_OK the search screen is expected to put a serializable
                    // "resultBean" into the intent.
                    final LoactionSearchResultBean startBean = (LoactionSearchResultBean)
                            data.getSerializableExtra("resultBean");
                    locationOrAddress(startBean, new Action1<List<Address>>() {
                        @Override
                        public void call(List<Address> addresses) {
                            hideLoadingView();
                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                // Takes the first address with a locality, which is a looser rule
                                // than the drag path because no street detail is required.
                                for (Address candidate : addresses) {
                                    if (!StringTools.isNull(candidate.getLocality())) {
                                        address = candidate;
                                        break;
                                    }
                                }
                                String cityName = address.getLocality();
                                if (StringTools.isNull(cityName))
                                    cityName = address.getCountryName();
                                ConfigBean configBean = ConfigManage.getInstance().getConfigBean();
                                ConfigBean.RunCitysBean citysBean = AppTools.matchingCity(cityName, configBean.getRun_citys());
                                Logger.i("起点城市 : " + JSONTools.toJSON(citysBean));
                                // The pickup is accepted only inside the operating polygon
                                // (longitude first); outside it, only a toast is shown and the
                                // previous pickup stays.
                                if (AppTools.isPtInPoly(startBean.getLatLng().longitude,startBean.getLatLng().latitude,latLngs.toArray(new LatLng[0]))) {
                                    LocationBean startbean = new LocationBean();
                                    startbean.setLatLng(startBean.getLatLng());
                                    startbean.setShowText(startBean.getName().toString());
                                    mCarMapView.setStartLocation(startbean);
                                    mCarMapView.setCity(citysBean);
                                    // Suppresses the drag callback that this camera move causes.
                                    isMove = true;
                                    mCarMapView.mGoogleMap.moveCamera(
                                            CameraUpdateFactory.newLatLngZoom(
                                                    startBean.getLatLng(),
                                                    16.0F
                                            )
                                    );
                                } else {
                                    ToastUtils.show(getResources().getString(R.string.toast6));
                                }
                            } else {
                                Logger.i("设置起点失败...");
                            }
                        }
                    });
                    break;
                case request_end_pos: // 设置目的地
                    final LoactionSearchResultBean endBean = (LoactionSearchResultBean)
                            data.getSerializableExtra("resultBean");
                    locationOrAddress(endBean, new Action1<List<Address>>() {
                        @Override
                        public void call(List<Address> addresses) {
                            // Empty or null results log and hide the loading view.
                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                for (Address candidate : addresses) {
                                    if (!StringTools.isNull(candidate.getLocality())) {
                                        address = candidate;
                                        break;
                                    }
                                }
                                String cityName = address.getLocality();
                                if (StringTools.isNull(cityName))
                                    cityName = address.getCountryName();
                                ConfigBean configBean = ConfigManage.getInstance().getConfigBean();
                                ConfigBean.RunCitysBean citysBean = AppTools.matchingCity(cityName, configBean.getRun_citys());
                                Logger.i("终点城市 : " + JSONTools.toJSON(citysBean));

                                // Inside the polygon the destination is set and a route plan (what
                                // 0) starts the quote chain; outside it, loading is hidden and a
                                // toast is shown.
                                if (AppTools.isPtInPoly(endBean.getLatLng().longitude,endBean.getLatLng().latitude,latLngs.toArray(new LatLng[0]))) {
                                    LocationBean endbean = new LocationBean();
                                    endbean.setLatLng(endBean.getLatLng());
                                    endbean.setShowText(endBean.getName());
                                    mCarMapView.setEndLocation(endbean);
                                    // 规划路线
                                    RequestTask.requestMapLinePlan(
                                            TAG + "requestMapLinePlan",
                                            0,
                                            new MapRequestListener(),
                                            mCarMapView.getStartLocation().getLatLng(),
                                            mCarMapView.getEndLocation().getLatLng()
                                    );
                                } else {
                                    hideLoadingView();
                                    ToastUtils.show(getResources().getString(R.string.toast6));
                                }
                            } else {
                                Logger.i("设置终点失败...");
                                hideLoadingView();
                            }
                        }
                    });
                    break;
                case request_pos_city: // 切换城市
                    // Replaces the map view's city with the one returned in the "data" extra.
                    final ConfigBean.RunCitysBean runCitysBean = (ConfigBean.RunCitysBean) data.getSerializableExtra("data");
                    mCarMapView.setCity(runCitysBean);
                    break;
            }
        }
    }

    /**
     * Schedules a single callback after 10000 ms; onHandleMessage case 0 polls and calls this
     * again, which makes the repeating ten-second loop.
     */
    private void startDelayedTask() {
        if (mDelayedTask == null) {
            mDelayedTask = new DelayedTask(this);
        }
        mDelayedTask.startForwardTimer(10000L, 0);
    }

    private void stopDelayedTask() {
        // Cancels any poll still in flight by its tag 3 before stopping the timer, so that a late
        // report cannot move the map again.
        HttpQueue.newHttpQueue().cancelRequest(3);
        if (mDelayedTask != null) {
            mDelayedTask.stopForwardTimer();
            mDelayedTask = null;
        }
    }

    /**
     * Routes each response by the what code given when its request was made.
     */
    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        switch (what) {
            case 0:
                mRoutesResultBean = JSONTools.fromJson(data, RoutesResultBean.class);
                if (mRoutesResultBean != null && mRoutesResultBean.getRoutes() != null && mRoutesResultBean.getRoutes().size() > 0) {
                    // 距离除以1000
                    float distance = (float) mRoutesResultBean.getRoutes().get(0).getLegs().get(0).getDistance().getValue() / 1000;
                    // 时间除以60分钟
                    float duration = (float) mRoutesResultBean.getRoutes().get(0).getLegs().get(0).getDuration().getValue() / 60;
                    RequestTask.requestPricePrediction(
                            TAG + "requestPricePrediction",
                            1,
                            new RequestListener(),
                            distance + "",
                            duration + "",
                            ConfigManage.getInstance().getConfigBean().getAllCar_type(),
                            mCarMapView.getCitysBean().get_id()
                    );
                }
                break;
            case 1:
                // Each car type offered in the city gets its predicted price, or "0" when the
                // prediction has no entry for it.
                List<PriceBean> priceBeans = JSONTools.fromJson(data, new TypeToken<List<PriceBean>>() {
                });
                List<ConfigBean.RunCitysBean.WithinBean> withinBeans = mCarMapView.getCitysBean().getWithin();
                if (withinBeans != null && withinBeans.size() > 0) {
                    for (ConfigBean.RunCitysBean.WithinBean item : withinBeans) {
                        item.setPrice(getPrice(priceBeans, item));
                    }
                    // State 2 shows the car-type panel, which is cached at index 2 and is assumed
                    // here to be a BottomSelectionModelView.
                    mCarMapView.setMapState(2);
                    // 添加线路
                    mCarMapView.mMapCover.addRoutes(mRoutesResultBean);
                    BottomSelectionModelView modelView = (BottomSelectionModelView) mCarMapView.mMapControlView.getBottomCacheView(2);
                    modelView.setRunCitysData(withinBeans);
                    // Coupons for the city are loaded as what 6 and filled into the same panel
                    // when they arrive.
                    RequestTask.requestUserCard(
                            TAG + "requestUserCard",
                            6,
                            new RequestListener(),
                            "1",
                            null,
                            "1",
                            mCarMapView.getCitysBean().get_id(),
                            "0",
                            "99"
                    );
                    mCarMapView.getCitysBean().getPay_model();
                    // Payment is fixed to mode 1 and made non-selectable whatever the city's
                    // payment models are.
                    modelView.setOptional(false);
                            modelView.setPaymentMode(1);
                } else {
                    ToastUtils.show(getResources().getString(R.string.toast8));
                }
                break;
            case 2:
                // After release the map enters state 3, polls once at once with status "0", shows
                // vehicles around the destination and then starts the ten-second loop.
                final ReleaseResultBean resultBean = JSONTools.fromJson(data, ReleaseResultBean.class);
                mCarMapView.setResultBean(resultBean);
                mCarMapView.setMapState(3);
                requestOrderReport(3, resultBean.get_id(), "0");
                if (mCarMapView.getCitysBean() != null) {
                    RequestTask.requestOrderVehicles(TAG, 7, new RequestListener(false),
                            "" + resultBean.getGoal_latitude(),
                            "" + resultBean.getGoal_longitude(),
                            "omo_cab",
                            mCarMapView.getCitysBean().get_id()
                    );
                }
                startDelayedTask();
                break;
            case 3: // 订单状态轮询
                OrderReprotBean orderReprotBean = JSONTools.fromJson(data, OrderReprotBean.class);
                LatLng startLat = new LatLng(orderReprotBean.getOrigin_latitude(), orderReprotBean.getOrigin_longitude());
                LatLng endLat = new LatLng(orderReprotBean.getGoal_latitude(), orderReprotBean.getGoal_longitude());
                // Stays null when the report has no track, and it is then passed as-is to the
                // route and marker calls.
                LatLng dirver = null; // 司机位置
                if (orderReprotBean.getTrack() != null) {
                    dirver = new LatLng(
                            orderReprotBean.getTrack().getCar_latitude(),
                            orderReprotBean.getTrack().getCar_longitude()
                    );
                }
                // 所有状态同步更新
                mCarMapView.setOrderReprotBean(orderReprotBean);
                // Maps report status to map state: "0" to 3, "1" to 5, "2" to 6, "3" to 7, "4" to
                // 9 and "5" to 10; "12" and "5" also stop polling, while the other statuses leave
                // it running.
                switch (orderReprotBean.getStatus()) {
                    case "0":
                        mCarMapView.setMapState(3);
                        isNotify = false;
                        break;
                    case "1":
                        // The notification fires only on the first "1" since the last "0", even
                        // though every poll in this status repeats the rest.
                        if (!isNotify) {
                            isNotify = true;
                            notifcation(getString(R.string.main_text30));
                        }
                        mCarMapView.setMapState(5);
                        mCarMapView.mMapCover.clear();
                        // Plans driver-to-pickup as what 5 without loading, so the route is
                        // redrawn on each poll in this status.
                        RequestTask.requestMapLinePlan(
                                TAG + "requestMapLinePlan",
                                5,
                                new MapRequestListener(false),
                                dirver,
                                startLat
                        );
                        mCarMapView.mMapCover.addDriverOrStart(dirver, startLat);
                        break;
                    case "2":
                        mCarMapView.setMapState(6);
                        mCarMapView.mMapCover.clear();
                        mCarMapView.mMapCover.addDriver(dirver);
                        if (mCarMapView.getMyLocationBean() != null) {
                            mCarMapView.mMapCover.addStartMarker(
                                    new LatLng(mCarMapView.getMyLocationBean().getLatitude(), mCarMapView.getMyLocationBean().getLongitude())
                            );
                        }

                        break;
                    case "3":
                        mCarMapView.setMapState(7);
                        mCarMapView.mMapCover.clear();
                        // Plans driver-to-destination as what 5, this time with the default
                        // listener.
                        RequestTask.requestMapLinePlan(
                                TAG + "requestMapLinePlan",
                                5,
                                new MapRequestListener(),
                                dirver,
                                endLat
                        );
                        mCarMapView.mMapCover.addDriverOrStart(dirver, endLat);
                        break;
                    case "4":
                        mCarMapView.setMapState(9);
                        break;
                    case "12":
                        ToastUtils.show(getString(R.string.main_text35));
                        stopDelayedTask();
                        notifcation(getString(R.string.main_text35));
                        mCarMapView.setMapState(1);
                        break;
                    case "5":
                        mCarMapView.setMapState(10);
                        stopDelayedTask();
                        break;
                    default:
                        break;
                }
                break;
            case 4: // 查询进行中的订单
                OrderReprotBean ongoingReportBean = JSONTools.fromJson(data, OrderReprotBean.class);
                // Cleared before the check, so drags are geocoded again either way.
                isOrder = false;
                if (ongoingReportBean == null || StringTools.isNull(ongoingReportBean.get_id())) {
                    // With no order running, the drag ignored while isOrder was set is replayed so
                    // that the pickup still gets filled in.
                    if (mLocationBean != null) {
                        onViewCallback(1, mLocationBean);
                        return;
                    }
                    return;
                }
                mCarMapView.setOrderReprotBean(ongoingReportBean);
                // The same JSON is parsed a second time as a ReleaseResultBean, so that the
                // recovered order restores the state that release would have set.
                ReleaseResultBean ongoingResultBean = JSONTools.fromJson(data, ReleaseResultBean.class);
                setLastData(ongoingResultBean);
                requestOrderReport(3, ongoingReportBean.get_id(), ongoingReportBean.getStatus());
                startDelayedTask();
                break;
            // Driver routes replace mRoutesResultBean and are drawn only when at least one route
            // exists.
            case 5: // 司机路线
                mRoutesResultBean = JSONTools.fromJson(data, RoutesResultBean.class);
                if (mRoutesResultBean != null && mRoutesResultBean.getRoutes() != null && mRoutesResultBean.getRoutes().size() > 0) {
                    mCarMapView.mMapCover.addRoutes(mRoutesResultBean);
                }
                break;
            case 6:
                List<CouponBean> datas = JSONTools.fromJson(data, new TypeToken<List<CouponBean>>() {
                });
                if (mCarMapView.mMapControlView.getBottomCacheView(2) instanceof BottomSelectionModelView) {
                    ((BottomSelectionModelView) mCarMapView.mMapControlView.getBottomCacheView(2)).setData(datas);
                }
                break;
            // An empty or null vehicle list removes every marker tagged 7 instead of leaving old
            // vehicles on the map.
            case 7:
                List<VehiclesBean> vehiclesBeans = JSONTools.fromJson(data, new TypeToken<List<VehiclesBean>>() {
                });
                if (vehiclesBeans != null && vehiclesBeans.size() > 0) {
                    mCarMapView.mMapCover.addVehicles(vehiclesBeans);
                } else {
                    mCarMapView.mMapCover.deleteMarkerAllTag(MapCover.TAG_VEHICLES);
                }
                break;
        }
    }

    /**
     * Kept so the previous notification can be cancelled before a new one is posted.
     */
    NotificationManager mNotificationManager;

    // 推送
    private void notifcation(String text) {
        // Notification id 0 is always used, so a new message takes the place of the one before
        // instead of being added next to it.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(0);
        }
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and the channel id must match the one given to the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com.gt.passenger", "com.gt.passenger", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "com.gt.passenger");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(text)
                .setAutoCancel(true);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * 还原最后一次订单设置状态
     *
     * @param resultBean
     */
    private void setLastData(ReleaseResultBean resultBean) {
        mCarMapView.setResultBean(resultBean);
        LocationBean startBean = new LocationBean();
        startBean.setShowText(resultBean.getOrigin_site());
        startBean.setLatLng(new LatLng(resultBean.getOrigin_latitude(), resultBean.getOrigin_longitude()));
        LocationBean endBean = new LocationBean();
        endBean.setShowText(resultBean.getGoal_site());
        endBean.setLatLng(new LatLng(resultBean.getGoal_latitude(), resultBean.getGoal_longitude()));
        mCarMapView.setStartLocation(startBean);
        mCarMapView.setEndLocation(endBean);
    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean bean) {
        // Failures of the in-progress query and of the vehicle lookup are silent and clear
        // isOrder; a failed query replays the held-back drag as the empty reply does. Every other
        // error goes to the base handling.
        if (what == 4 || what == 7) {
            isOrder = false;
            if (what == 4 && mLocationBean != null) {
                onViewCallback(1, mLocationBean);
            }
        } else {
            super.httpOnError(what, error, message, bean);
        }
    }

    /**
     * Timer callback: a poll is sent with the latest reported status, or the release status if no
     * report has come yet, and then the timer is armed again.
     */
    @Override
    public void onHandleMessage(int msg) {
        switch (msg) {
            case 0:
                requestOrderReport(3, mCarMapView.getResultBean().get_id(), mCarMapView.getOrderReprotBean() == null ?
                        mCarMapView.getResultBean().getStatus() :
                        mCarMapView.getOrderReprotBean().getStatus());
                startDelayedTask();
                break;
        }

    }

    // 按车型取预估价格
    private String getPrice(List<PriceBean> priceBeans, ConfigBean.CarTypeBean carTypeBean) {
        String price = "";
        for (PriceBean item : priceBeans) {
            if (item.getCar_type().equals(carTypeBean.getType())) {
                price = item.getPrice();
            }
        }
        return price;
    }

    /**
     * Returns the price of the last match, defaulting to "0", so prices [A:10, B:12] give "12" for
     * car type B and "0" for car type C.
     */
    private String getPrice(List<PriceBean> priceBeans, ConfigBean.RunCitysBean.WithinBean item) {
        String price = "0";
        for (PriceBean bean : priceBeans) {
            if (bean.getCar_type().equals(item.getCar_type())) {
                price = bean.getPrice();
            }
        }
        return price;
    }

    @Override
    protected void onDestroy() {
        // Stops polling and cancels the pending release, poll, route and price requests, so that
        // none of their responses reaches a destroyed activity.
        super.onDestroy();
        stopDelayedTask();
        HttpQueue.newHttpQueue().cancelRequest(TAG + "requestOrderRelease");
        HttpQueue.newHttpQueue().cancelRequest(3);
        HttpQueue.newHttpQueue().cancelRequest(TAG + "requestMapLinePlan");
        HttpQueue.newHttpQueue().cancelRequest(TAG + "requestPricePrediction");
    }
}
