/*
 * Hosts a Google map with a control overlay and moves a ride-request screen through ten numbered
 * states, each with its own cached top and bottom panel. The host calls initMapView and then
 * forwards its lifecycle calls. When the map is ready, onMapReady fixes the start camera, builds
 * the MapCover, registers MapViewAdapter with the shared GoogleApiClientManage and connects.
 * Location fixes reach MapViewAdapter.onLocation, which stores mLocation, draws the location
 * marker, moves the camera once and fires the first-location callback. Moving the camera also
 * reverse geocodes the fix to pick the current run city. setMapState depends on onMapReady having
 * run, because it uses mGoogleMap, mMapCover and mMapViewAdapter.
 */
package com.gt.passenger.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.app.bean.ReleaseResultBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.app.manage.GoogleApiClientManage;
import com.gt.passenger.tools.AppTools;
import com.gt.passenger.ui.mapcover.MapCover;
import com.gt.passenger.ui.view.control.BottomCallView;
import com.gt.passenger.ui.view.control.BottomFinishView;
import com.gt.passenger.ui.view.control.BottomPayCashView;
import com.gt.passenger.ui.view.control.BottomPaymentView;
import com.gt.passenger.ui.view.control.BottomSelectionModelView;
import com.gt.passenger.ui.view.control.BottomWaitView;
import com.gt.passenger.ui.view.control.MapControlView;
import com.gt.passenger.ui.view.control.TopCallView;
import com.gt.passenger.ui.view.control.TopTitleView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

//===================================================================
// 类名(Class)：CarMapView
// 描述: 叫车地图视图
public class CarMapView extends BaseViewGroup implements OnMapReadyCallback {

    public MapView mMapView;
    public GoogleMap mGoogleMap;
    public MapCover mMapCover;

    public MapControlView mMapControlView;

    /**
     * Caller's map callback, kept by initMapView and called at the end of onMapReady, after this
     * view has finished its own setup.
     */
    OnMapReadyCallback onMapReadyCallback;

    /**
     * Gates showMyLocationMarker. onMapReady sets it to true, every setMapState call sets it to
     * false, and only STATE_1 turns it back on.
     */
    public boolean isShowMyLocation;
    /**
     * One-shot latch for moveMyLocation: once true, later fixes no longer move the camera until
     * setMapState(STATE_1) resets it.
     */
    public boolean isMoveMyLocation;

    //===================================================================
    // 构造函数
    //===================================================================
    public CarMapView(Context context) {
        super(context);
    }

    public CarMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        // Must run before initViews, which looks its children up in this inflated layout.
        inflate(context, R.layout.view_carmap, this);
        initViews();
    }

    //===================================================================
    // 描述	初始化地图
    // 方法名称 initMapView
    // 返回值 void
    // 参数	@param savedInstanceState
    // 参数	@param onMapReadyCallback
    //===================================================================
    public void initMapView(Bundle savedInstanceState, OnMapReadyCallback onMapReadyCallback) {
        // Stored before getMapAsync because onMapReady reads it.
        this.onMapReadyCallback = onMapReadyCallback;
        // MapView needs its onCreate before getMapAsync; the later lifecycle calls are forwarded
        // by the methods at the end of the class.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    //===================================================================
    // 描述	初始化
    // 方法名称 initViews
    // 返回值 void
    //===================================================================
    private void initViews() {
        //地图
        mMapView = getViewById(R.id.mapView);
        //地图控件
        mMapControlView = getViewById(R.id.MapControlView);
        //地址解析器
        mGeocoder = new Geocoder(getContext(), Locale.getDefault());
    }

    //===================================================================
    // 描述	地图加载完成
    // 方法名称 onMapReady
    // 返回值 void
    // 参数	@param googleMap 地图实例
    //===================================================================
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Everything from here on depends on the map instance, so the overlay, adapter and API
        // client only exist after this callback.
        mGoogleMap = googleMap;
        //禁止旋转
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁止3D模式
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        //移动到金边
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(11.572461121036444, 104.93067372590303), 10f));
        // Turned on so the first location fix draws the marker even before any setMapState call.
        isShowMyLocation = true;
        //新建一个地图覆盖物控制类
        mMapCover = new MapCover(getContext(), mGoogleMap);
        //地图回调控制类
        mMapViewAdapter = new MapViewAdapter();
        //获取到api实例
        mGoogleApiClientManage = GoogleApiClientManage.getInstance();
        //添加监听
        mGoogleApiClientManage.addListener(mMapViewAdapter);
        //连接googleAPI
        connectGoogleAPI();
        // Runs after internal setup, so the caller can already use mMapCover and setMapState.
        if (onMapReadyCallback != null) {
            onMapReadyCallback.onMapReady(mGoogleMap);
        }
    }

    //===================================================================
    // 描述	连接googleAPI
    // 方法名称 connectGoogleAPI
    // 返回值 void
    //===================================================================
    public void connectGoogleAPI() {
        //连接google API 获取到我的位置信息
        mGoogleApiClientManage.getGoogleApiClient().connect();
    }

    //===================================================================
    // 描述	获取到手机GPS位置
    // 方法名称 getMyLocationBean()
    // 返回值 Location
    //===================================================================
    public Location getMyLocationBean() {
        // Last fix stored by MapViewAdapter.onLocation; null until a non-null fix has arrived.
        return mLocation;
    }

    //===================================================================
    // 描述	获取到手机GPS位置
    //===================================================================
    public void getMyLocation() {
        // Returns nothing; mLocation changes only when the adapter's onLocation receives a fix.
        mGoogleApiClientManage.getMyLocation();
    }

    //===================================================================
    // 描述	获取到顶部视图容器
    // 方法名称 getTopCallView
    // 返回值 TopCallView
    //===================================================================
    public TopCallView getTopCallView() {
        // Cache index 1 is the top view for STATE_1; the lookup fails if another view type sits
        // there.
        return mMapControlView.getTopCacheView(1);
    }

    //===================================================================
    // 方法名称 getOrderReprotBean
    // 返回值 OrderReprotBean
    //===================================================================
    public OrderReprotBean getOrderReprotBean() {
        return mOrderReprotBean;
    }

    /**
     * Only stored here; setMapState pushes it into the panels for STATE_5, 6, 8, 9 and 10, so set
     * it before switching to those states.
     */
    public void setOrderReprotBean(OrderReprotBean mOrderReprotBean) {
        this.mOrderReprotBean = mOrderReprotBean;
    }

    //===================================================================
    // 方法名称 setResultBean
    // 返回值 void
    // 参数	@param resultBean
    //===================================================================
    public void setResultBean(ReleaseResultBean resultBean) {
        // Only stored here and handed back by getResultBean.
        this.mResultBean = resultBean;
    }

    public ReleaseResultBean getResultBean() {
        return mResultBean;
    }

    //===================================================================
    // 描述	获取已选择的车型
    // 方法名称 getSelCarType
    // 返回值 ConfigBean.RunCitysBean.WithinBean
    //===================================================================
    public ConfigBean.RunCitysBean.WithinBean getSelCarType() {
        // Returns null when the selection panel has not been built, for example before the first
        // switch to STATE_2.
        ConfigBean.RunCitysBean.WithinBean mSelCarTypeBean = null;
        // The panel is read only when the top cache holds an entry for state 2.
        if (mMapControlView.getTopCacheView(2) != null) {
            BottomSelectionModelView selectionModelView = mMapControlView.getBottomCacheView(2);
            mSelCarTypeBean = selectionModelView.getSelCarTypeBean();
        }
        return mSelCarTypeBean;
    }

    //===================================================================
    // 描述	获取支付方式
    // 方法名称 getPaymentMode
    // 返回值 int
    //===================================================================
    public int getPaymentMode() {
        // Stays 0 when the state-2 panel is missing.
        int paymentMode = 0;
        if (mMapControlView.getTopCacheView(2) != null) {
            BottomSelectionModelView selectionModelView = mMapControlView.getBottomCacheView(2);
            paymentMode = selectionModelView.getPaymentMode();
        }
        return paymentMode;
    }

    //===================================================================
    // 描述	获取已选择的优惠券
    // 方法名称 getSelCoupon
    // 返回值 String
    //===================================================================
    public String getSelCoupon() {
        // Stays null when the state-2 panel is missing.
        String couponId = null;
        if (mMapControlView.getTopCacheView(2) != null) {
            BottomSelectionModelView selectionModelView = mMapControlView.getBottomCacheView(2);
            couponId = selectionModelView.getSelCoupon();
        }
        return couponId;
    }

    //===================================================================
    // 描述	设置当前城市
    // 方法名称 setCity
    // 返回值 void
    //===================================================================
    public void setCity(ConfigBean.RunCitysBean bean) {
        // Stored even when the top panel does not exist yet, so getCitysBean still returns it.
        // This method is the only place that pushes it into TopCallView.
        mCitysBean = bean;
        // Pushed into the state-1 top panel only if that panel is already cached.
        if (mMapControlView.getTopCacheView(1) != null) {
            TopCallView topCallView = mMapControlView.getTopCacheView(1);
            topCallView.setRunCitysBean(mCitysBean);
        }
    }

    //===================================================================
    // 描述	设置取车地址
    // 方法名称 setStartLocation
    // 返回值 void
    //===================================================================
    public void setStartLocation(LocationBean bean) {
        // Stored first so getStartLocation works even without the state-1 bottom panel; STATE_2 to
        // STATE_4 later read it for markers and the camera.
        mStartLocation = bean;
        if (mMapControlView.getBottomCacheView(1) != null) {
            BottomCallView bottomCallChooseView = mMapControlView.getBottomCacheView(1);
            bottomCallChooseView.setStartLocation(mStartLocation);
        }
    }

    //===================================================================
    // 描述	设置到达地址
    // 方法名称 setEndLocation
    // 返回值 void
    //===================================================================
    public void setEndLocation(LocationBean bean) {
        // Same pattern as setStartLocation: stored, then pushed into the state-1 bottom panel only
        // if it is cached.
        mEndLocation = bean;
        if (mMapControlView.getBottomCacheView(1) != null) {
            BottomCallView bottomCallChooseView = mMapControlView.getBottomCacheView(1);
            bottomCallChooseView.setEndLocation(mEndLocation);
        }
    }

    //===================================================================
    // 描述	获取到选择的城市
    // 方法名称 getCitysBean
    // 返回值 ConfigBean.RunCitysBean
    //===================================================================
    public ConfigBean.RunCitysBean getCitysBean() {
        return mCitysBean;
    }

    //===================================================================
    // 描述	获取到终点位置
    // 方法名称 getEndLocation
    // 返回值 LocationBean
    //===================================================================
    public LocationBean getEndLocation() {
        return mEndLocation;
    }

    //===================================================================
    // 描述	获取到取车点
    // 方法名称 getStartLocation
    // 返回值 LocationBean
    //===================================================================
    public LocationBean getStartLocation() {
        return mStartLocation;
    }

    //===================================================================
    // 描述	隐藏哪儿的图标
    // 方法名称 hideDinweiIcon
    // 返回值 void
    // 参数	@param isHide
    //===================================================================
    public void hideDinweiIcon(boolean isHide) {
        // Delegates to the overlay, which owns the centre pin icon.
        mMapControlView.hideDinweiIcon(isHide);
    }

    //===================================================================
    // 描述	隐藏我的位置的图标
    // 方法名称 hideMyLocationIcon
    // 返回值 void
    // 参数	@param isHide
    //===================================================================
    public void hideMyLocationIcon(boolean isHide) {
        // Delegates to the overlay, which owns the my-location button icon.
        mMapControlView.hideMyLocationIcon(isHide);
    }

    //===================================================================
    // 描述	隐藏底部视图
    // 方法名称 hideBottomView
    // 返回值 void
    // 参数	@param isHide
    //===================================================================
    public void hideBottomView(boolean isHide) {
        if (isHide) {
            // Fades alpha from 1 to 0 over 300 ms.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mMapControlView.bottom_root, "alpha", 1, 0);
            fadeOut.setDuration(300);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Set to GONE only after alpha reaches 0, so the fade stays visible.
                    mMapControlView.bottom_root.setVisibility(GONE);
                }
            });
            fadeOut.start();
        } else {
            // Made visible before the fade so that the 0 to 1 alpha animation can be seen.
            mMapControlView.bottom_root.setVisibility(VISIBLE);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mMapControlView.bottom_root, "alpha", 0, 1);
            fadeIn.setDuration(300);
            fadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            fadeIn.start();
        }
    }


    //===================================================================
    // 描述	设置地图状态
    // 方法名称 setMapState
    // 返回值 void
    // 参数	@param state
    //===================================================================
    public void setMapState(int state) {
        // Calling again with the current state does nothing. Re-entering STATE_5 with new order
        // data therefore does not refresh its panel. mMapState starts at 0, so the first call with
        // any of 1 to 10 goes through.
        if (mMapState != state) {
            mMapState = state;

            // Removes the markers of the previous state; STATE_1 re-adds the location marker
            // through showMyLocationMarker below.
            mMapCover.clear();

            //更换底部视图
            mMapControlView.replaceBottomView(mMapState);
            //更换顶部视图
            mMapControlView.replaceTopView(mMapState);

            // Every state starts with the location marker, pin and location button turned off;
            // only STATE_1 turns them back on.
            isShowMyLocation = false;
            mMapControlView.hideDinweiIcon(true);
            mMapControlView.hideMyLocationIcon(true);

            // Both camera listeners are removed, so only STATE_1 reports the map centre through
            // onCameraIdle.
            mGoogleMap.setOnCameraIdleListener(null);
            mGoogleMap.setOnCameraMoveStartedListener(null);

            TopTitleView topTitleView = null;
            // Set only when the cached top view for this state is a TopTitleView; STATE_2 to
            // STATE_10 use it to set their title.
            if (mMapControlView.getTopCacheView(mMapState) instanceof TopTitleView) {
                topTitleView = mMapControlView.getTopCacheView(mMapState);
            }

            // A value outside 1 to 10 leaves the map cleared with no panel data set.
            switch (state) {
                //1.我的位置
                case STATE_1:
                    isShowMyLocation = true;
                    mMapControlView.hideMyLocationIcon(false);
                    mMapControlView.hideDinweiIcon(false);
                    mGoogleMap.setOnCameraIdleListener(mMapViewAdapter);
                    mGoogleMap.setOnCameraMoveStartedListener(mMapViewAdapter);
                    // Resets the latch so that the moveMyLocation call below animates to the last
                    // fix again.
                    isMoveMyLocation = false;
                    showMyLocationMarker();
                    moveMyLocation();
                    break;
                //2.立即呼叫
                case STATE_2:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text28));
                    // Uses the stored start and end locations, which must be set before this
                    // switch.
                    mMapCover.addStartEndMarker(getStartLocation(), getEndLocation());
                    break;
                //3.接受报价
                case STATE_3:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text29));
                    //移动到定位点
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getStartLocation().getLatLng(), 16));
                    // Same camera and markers as STATE_4; the two states differ only in their
                    // panels.
                    mMapCover.addCallCarMarker(getStartLocation(), getEndLocation());
                    break;
                //4.选择报价
                case STATE_4:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text29));
                    //移动到定位点
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getStartLocation().getLatLng(), 16));
                    mMapCover.addCallCarMarker(getStartLocation(), getEndLocation());
                    break;
                //5.等车
                case STATE_5:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text30));
                    // Bottom cache index equals the state value, so STATE_5 reads entry 5 and
                    // fills it with the stored order.
                    BottomWaitView mBottomWaitView = mMapControlView.getBottomCacheView(5);
                    mBottomWaitView .setData(mOrderReprotBean);
                    break;
                //6.开始订单
                case STATE_6:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text31));
                    // STATE_6 reuses the BottomWaitView type, cached under index 6.
                    BottomWaitView mBottomWaitView2 = mMapControlView.getBottomCacheView(6);
                    mBottomWaitView2 .setData(mOrderReprotBean);
                    break;
                //7.结束订单
                case STATE_7:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text32));
                    break;
                //8.付款
                case STATE_8:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text33));
                    // Payment panel filled from mOrderReprotBean, set earlier through
                    // setOrderReprotBean.
                    BottomPaymentView bottomPaymentView = mMapControlView.getBottomCacheView(8);
                    bottomPaymentView.setData(mOrderReprotBean);
                    break;
                //9.付款
                case STATE_9:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text33));
                    // Cash payment panel for STATE_9, also filled from the stored order.
                    BottomPayCashView bottomPayCashView = mMapControlView.getBottomCacheView(9);
                    bottomPayCashView.setData(mOrderReprotBean);
                    break;
                //10.付款
                case STATE_10:
                    topTitleView.setTitleText(getContext().getString(R.string.main_text33));
                    // Finish panel for STATE_10, filled from the same stored order.
                    BottomFinishView bottomFinishView = mMapControlView.getBottomCacheView(10);
                    bottomFinishView.setData(mOrderReprotBean);
                    break;
            }
        }
    }

    /**
     * Each constant doubles as the cache index passed to getTopCacheView and getBottomCacheView,
     * for example STATE_8 with getBottomCacheView(8).
     */
    public static final int STATE_1 = 1;//1.我的位置
    public static final int STATE_2 = 2;//2.立即呼叫
    public static final int STATE_3 = 3;//3.接受报价
    public static final int STATE_4 = 4;//4.选择报价
    public static final int STATE_5 = 5;//5.司机等待
    public static final int STATE_6 = 6;//6.开始订单
    public static final int STATE_7 = 7;//7.结束订单
    public static final int STATE_8 = 8;//8.付款
    public static final int STATE_9 = 9;//9.支付
    public static final int STATE_10 = 10;//10.结束订单

    /**
     * Shared between the setters above and the panels; setMapState and the getters read these
     * back.
     */
    ConfigBean.RunCitysBean mCitysBean;
    LocationBean mStartLocation;
    LocationBean mEndLocation;
    ReleaseResultBean mResultBean;
    OrderReprotBean mOrderReprotBean;

    /**
     * Current state; 0 until the first setMapState call.
     */
    public int mMapState;

    /**
     * Shared singleton; this view adds and removes only its own listener on it.
     */
    GoogleApiClientManage mGoogleApiClientManage;

    /**
     * Most recent non-null fix from the adapter.
     */
    Location mLocation;
    /**
     * One-shot flag: nothing in this class resets it, so callback 2 fires at most once per
     * instance.
     */
    private boolean isfirstMyLocation;

    //===================================================================
    // 描述	自动定位到我的位置
    // 方法名称 firstMyLocation
    // 返回值 void
    //===================================================================
    public void firstMyLocation() {
        // Needs both the map and a fix. Fixes only arrive after onMapReady registers the listener,
        // so in practice this waits for the first fix.
        if (mGoogleMap != null && mLocation != null && !isfirstMyLocation) {
            isfirstMyLocation = true;
            // Code 2 tells the listener that the first location is known; code 1 is used by
            // onCameraIdle.
            getListener().onViewCallback(2);
        }
    }
    //===================================================================
    // 描述	将相机移动到我的位置
    // 方法名称 moveMyLocation
    // 返回值 void
    //===================================================================
    public void moveMyLocation() {
        // Defaults to an animated move.
        moveMyLocation(true);
    }
    //===================================================================
    // 描述	将相机移动到我的位置
    // 方法名称 moveMyLocation
    // 返回值 void
    // 参数	@param isAnimate
    //===================================================================
    public void moveMyLocation(boolean isAnimate) {
        // Moves at most once until isMoveMyLocation is cleared. For example, with the latch false
        // and a fix present, the first call moves and sets the latch, and later calls return
        // early.
        if (mGoogleMap != null && mLocation != null && !isMoveMyLocation) {
            isMoveMyLocation = true;
            if (isAnimate) {
                // Zoom 16, the same level STATE_3 and STATE_4 use for the pickup point.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 16));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 16));
            }
            // Reverse geocoding runs only when the camera actually moves, so the city is found
            // again on each real move.
            LocationOrAddress(mLocation);
        }
    }

    //===================================================================
    // 描述	解析地址
    // 方法名称 LocationOrAddress
    // 返回值 void
    // 参数	@param bean
    //===================================================================
    private void LocationOrAddress(Location bean) {
        // The geocoder lookup runs on the io scheduler, and the result is handled on the main
        // thread where the views can be updated.
        Observable.just(bean)
                .map(new Func1<Location, List<Address>>() {
                    @Override
                    public List<Address> call(Location s) {
                        List<Address> address;
                        try {
                            // Asks for at most one address for the fix coordinates.
                            address = mGeocoder.getFromLocation(s.getLatitude(), s.getLongitude(), 1);
                            Logger.i(JSONTools.toJSON(address));
                        } catch (IOException | IllegalArgumentException e) {
                            // On IO or argument errors the result becomes null, and the subscriber
                            // below then leaves the city unchanged.
                            address = null;
                        }
                        return address;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Address>>() {
                    @Override
                    public void call(List<Address> list) {
                        // A null or empty result leaves the current city untouched.
                        if (list != null && list.size() > 0) {
                            Logger.i("坐标转地理位置成功: " + JSONTools.toJSON(list));
                            Address addr = list.get(0);
                            String city = addr.getLocality();
                            // The address locality is matched against the configured run cities,
                            // and whatever matchingCity returns is passed to setCity.
                            ConfigBean.RunCitysBean runCitysBean = AppTools.matchingCity(city, ConfigManage.getInstance().getConfigBean().getRun_citys());
                            setCity(runCitysBean);
                        }
                    }
                });
    }


    /**
     * Created in initViews with the device's default locale.
     */
    Geocoder mGeocoder;
    /**
     * Created in onMapReady; serves both as the location listener and as the STATE_1 camera
     * listener.
     */
    MapViewAdapter mMapViewAdapter;

    public void hideLogo() {
    }

    //===================================================================
    // 描述	显示定位地图
    // 方法名称 showMyLocationMarker
    // 返回值 void
    //===================================================================
    private void showMyLocationMarker() {
        //显示MyLocationMarker
        if (isShowMyLocation) {
            // Without a fix there is nothing to draw, so the marker appears on the first
            // onLocation.
            if (mLocation != null) {
                // Marker key 1 is reused: an existing marker is moved rather than a second one
                // added. After mMapCover.clear() the lookup is empty, so a new marker is created.
                if (mMapCover.getMarker(1) != null) {
                    mMapCover.getMarker(1).setPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                } else {
                    MarkerOptions options = mMapCover.getMarkerOptions(mLocation.getLatitude(), mLocation.getLongitude(),
                            R.drawable.dingweixhdpi);
                    mMapCover.addMarker(options, 1);
                }
            }
        }
    }

    //===================================================================
    // 描述	地图回调
    //===================================================================
    class MapViewAdapter extends GoogleApiClientManage.OnListenerAdapter implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

        /**
         * Runs for each update from GoogleApiClientManage while this adapter is registered.
         */
        @Override
        public void onLocation(Location location) {
            super.onLocation(location);
            // Null fixes are ignored, so mLocation keeps the last good value.
            if (location != null) {
                mLocation = location;
                //显示我的位置图标
                showMyLocationMarker();
                //移动到我的位置
                moveMyLocation(false);
                //首次获取到我的位置
                firstMyLocation();
            }
        }

        @Override
        public void onCameraMoveStarted(int i) {

        }

        @Override
        public void onCameraIdle() {
            //开始获取地址
            LatLng latLng = mGoogleMap.getProjection().fromScreenLocation(mMapControlView.getDinweiViewPoint());
            // The point comes from the screen position of the pin icon, not the camera target, so
            // the reported position is the one under the pin. It goes to the listener as callback
            // 1.
            LocationBean locationBean = new LocationBean();
            locationBean.setLatLng(latLng);
            //发送位置变更回调给调用者
            getListener().onViewCallback(1, locationBean);
        }
    }

    //===================================================================
    // 描述	停止缓存  及 mGoogleApiClientManage的销毁
    //===================================================================
    public void onDestroy() {
        // Disconnects only when connected, then removes this view's listener from the shared
        // manager and location updates using the manager as the listener.
        if (mGoogleApiClientManage != null && mGoogleApiClientManage.getGoogleApiClient().isConnected()) {
            mGoogleApiClientManage.disconnect();
        }
        if (mGoogleApiClientManage != null) {
            mGoogleApiClientManage.removeListener(mMapViewAdapter);
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(mGoogleApiClientManage);
        }
        // Null when the map never became ready.
        if (mMapCover != null) {
            mMapCover.clear();
        }
        // Must be forwarded so the MapView releases its resources.
        mMapView.onDestroy();
    }

    /**
     * These lifecycle methods only forward to MapView; the host must call them from its own
     * matching callbacks.
     */
    public void onLowMemory() {
        mMapView.onLowMemory();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onStart() {
        mMapView.onStart();
        // hideLogo is called after the MapView has started.
        hideLogo();
    }

    public void onStop() {
        mMapView.onStop();
    }

}
