package com.gt.passenger.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.library.tools.ChangeLanguageHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gt.passenger.AppTestBase;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.app.manage.GoogleApiClientManage;
import com.gt.passenger.tools.AppTools;
import com.gt.passenger.ui.mapcover.MapCover;
import com.gt.passenger.ui.view.control.BottomCallCarView;
import com.gt.passenger.ui.view.control.BottomFinishView;
import com.gt.passenger.ui.view.control.BottomPayCashView;
import com.gt.passenger.ui.view.control.BottomSelectionModelView;
import com.gt.passenger.ui.view.control.BottomTripIngView;
import com.gt.passenger.ui.view.control.BottomWaitView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking flow of the map screen against the backend stand-in, the driver played through it. */
@RunWith(RobolectricTestRunner.class)
public class RideTest extends AppTestBase {

    static final String DARA = "85512345678";
    static final LatLng PALACE = new LatLng(11.5636, 104.9310), MARKET = new LatLng(11.5433, 104.9183);
    /** The seeded Express car nearest the pickup (driver Sok Chea). */
    static final LatLng CAR = new LatLng(11.5581, 104.9265);

    ActivityController<MainActivity> mMap;
    MainActivity main;

    /** The configuration as the start screen stores it, and Dara signed in. */
    @Before
    public void ready() {
        loadConfig();
        signIn(DARA);
        GoogleApiClientManage.getInstance().disconnect(); // the app's location client anew, as at a start
    }

    @After
    public void closeTheMap() {
        if (mMap != null) mMap.pause().stop().destroy(); // leaves the event bus and the location client
    }

    void open() {
        main = (mMap = Robolectric.buildActivity(MainActivity.class).setup()).get();
        waitFor("map state 1", () -> main.mCarMapView.mMapState == 1);
    }

    /** Pickup and destination in that city, as the map-pick screen posts them. */
    static void places(String city) {
        for (int code : new int[]{1001, 1002}) {
            LocationBean bean = new LocationBean();
            bean.setLatLng(code == 1001 ? PALACE : MARKET);
            bean.setShowText(code == 1001 ? "Royal Palace" : "Russian Market");
            bean.setRequestCode(code);
            bean.setCity(AppTools.matchingCity(city, ConfigManage.getInstance().getConfigBean().getRun_citys()));
            EventBus.getDefault().post(bean);
        }
    }

    /** The map open, then a pickup and a destination: the fare panel. */
    BottomSelectionModelView toFare() {
        open();
        places("Phnom Penh");
        waitFor("the fare", () -> main.mCarMapView.mMapState == 2);
        BottomSelectionModelView panel = bottom(2);
        waitFor("the coupons", () -> panel.findViewById(R.id.CouponButton).getVisibility() == View.VISIBLE);
        return panel;
    }

    /** Ordered from the fare panel: the calling panel; the order's id. */
    String order(BottomSelectionModelView panel) {
        panel.findViewById(R.id.callCarTV).performClick();
        waitFor("the calling panel", () -> main.mCarMapView.mMapState == 3);
        return lastOrder().get("_id").getAsString();
    }

    /** Dara's newest order as the stand-in stores it. */
    JsonObject lastOrder() {
        return call("/api/user/get_orders", "{size:'1'}").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The driver's side of the order acts, through the stand-in; the order. */
    JsonObject driver(String id, String action) {
        JsonObject reply = call("/stub/driver?order=" + id + "&action=" + action, null);
        assertEquals(reply.toString(), 0, reply.get("error").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /** The driver takes the order to its end, paid. */
    void ride(String id) {
        for (String action : new String[]{"accept", "arrive", "start", "end", "paid"}) driver(id, action);
    }

    /** Ten seconds on (the next status poll), then the map state its answer gives. */
    void poll(int state) {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        waitFor("map state " + state, () -> main.mCarMapView.mMapState == state);
    }

    <V extends View> V bottom(int state) {
        V view = main.mCarMapView.mMapControlView.getBottomCacheView(state);
        assertTrue(view.isAttachedToWindow());
        return view;
    }

    boolean title(int text) {
        return findText(main.mCarMapView.mMapControlView.top_root, main.getString(text)) != null;
    }

    View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static final String[] TYPES = {"tuk_tuk", "omo_cab", "omo_lux"};

    /** Car type i chosen (its row tapped) and taken. */
    void choose(View panel, int i) {
        row(panel, i).findViewById(R.id.content).performClick();
        waitFor(TYPES[i], () -> TYPES[i].equals(main.mCarMapView.getSelCarType().getCar_type()));
    }

    /** Row i tapped and shown checked (the lists take their choice as they show it). */
    static void check(View list, int i) {
        row(list, i).performClick();
        waitFor("row " + i + " checked", () -> ((TextView) row(list, i).findViewById(R.id.textTV)).getCurrentTextColor() == 0xfffd8c02);
    }

    /** The last line drawn on the map, as its points. */
    List<LatLng> route() {
        waitFor("a route", () -> !main.mCarMapView.mGoogleMap.getPolylines().isEmpty());
        return main.mCarMapView.mGoogleMap.getPolylines().get(0).getPoints();
    }

    static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    static final Map<Integer, Integer> ICONS = Map.of(MapCover.TAG_START, R.drawable.marker_start, MapCover.TAG_END, R.drawable.marker_end,
            MapCover.TAG_DRIVER, R.drawable.marker_car, MapCover.TAG_RADAR, R.drawable.marker_radar);

    /** The map cover's marker of that tag is on the map at that place, with the tag's icon. */
    boolean markerAt(int tag, LatLng at) {
        Marker marker = main.mCarMapView.mMapCover.getMarker(tag);
        return marker != null && main.mCarMapView.mGoogleMap.getMarkers().contains(marker) && near(at, marker.getPosition())
                && ICONS.get(tag).equals(ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "mIcon"), "mResourceId"));
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    String release() {
        return call("/api/order/release", "{origin_latitude:'11.5636',origin_longitude:'104.931',origin_site:'Royal Palace',goal_latitude:'11.5433',"
                + "goal_longitude:'104.9183',goal_site:'Russian Market',car_type:'omo_cab',city_id:'5',pay_model:'1'}").getAsJsonObject("data").get("_id").getAsString();
    }

    // J12, J13: the route drawn, and the chosen car type's price (tariff, 2.65 km, 5.3 min) shown on its row alone.
    @Test
    public void fareDrawsTheRouteAndShowsThePriceOfTheChosenCarType() {
        BottomSelectionModelView panel = toFare();
        assertTrue(title(R.string.main_text28));
        List<LatLng> route = route();
        assertTrue(near(PALACE, route.get(0)) && near(MARKET, route.get(route.size() - 1))
                && markerAt(MapCover.TAG_START, PALACE) && markerAt(MapCover.TAG_END, MARKET));
        choose(panel, 2);
        for (int i = 0; i < 3; i++) assertEquals(i == 2 ? "Est. 14500 KHR" : "", text(row(panel, i), R.id.priceTV));
    }

    @Test
    public void aCityWithoutCarTypesShowsItsToast() {
        open();
        places("Kampot");
        waitFor("the toast", () -> main.getString(R.string.toast8).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, main.mCarMapView.mMapState);
    }

    // J14: the first coupon that fits is picked; the window lists those that fit the car type; a typed code goes with the order.
    @Test
    public void couponsFitTheCarTypeAndATypedCodeGoesWithTheOrder() throws Exception {
        BottomSelectionModelView panel = toFare();
        TextView button = panel.findViewById(R.id.CouponButton);
        assertEquals("Express discount", button.getText().toString());
        choose(panel, 0); // Tuk Tuk: the Express coupon does not fit
        button.performClick();
        View window = popup();
        waitFor("one coupon", () -> list(window).getChildCount() == 1);
        assertNotNull(findText(window, "Ride voucher"));
        window.findViewById(R.id.close_button).performClick();
        choose(panel, 1);
        button.performClick();
        waitFor("two coupons", () -> list(window).getChildCount() == 2 && findText(window, "Express discount") != null);
        ((EditText) window.findViewById(R.id.couponET)).setText("PP100002");
        window.findViewById(R.id.confirmButton).performClick();
        assertEquals("PP100002", button.getText().toString());
        String id = order(panel);
        assertEquals("PP100002", driver(id, "accept").get("card_number").getAsString());
    }

    // J16, J17, J23: each status polled every 10 s shows its panel; polling stops at "5".
    @Test
    public void aWholeRideShowsEachStatusInItsPanel() throws Exception {
        String id = order(toFare());
        assertTrue(bottom(3) instanceof BottomCallCarView && bottom(3).findViewById(R.id.cancelOrderButton).isShown());
        assertTrue(title(R.string.main_text29) && markerAt(MapCover.TAG_START, PALACE) && markerAt(MapCover.TAG_RADAR, PALACE));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS); // the radar fades
        assertTrue((float) ReflectionHelpers.getField(main.mCarMapView.mMapCover.getMarker(MapCover.TAG_RADAR), "mAlpha") < 1f);
        assertEquals("0", lastOrder().get("status").getAsString());

        driver(id, "accept");
        poll(5);
        assertTrue(title(R.string.main_text30) && bottom(5) instanceof BottomWaitView);
        assertEquals("Sok Chea", text(bottom(5), R.id.nameTV));
        assertEquals("PP 2A-1234", text(bottom(5), R.id.codeTV));
        assertTrue(markerAt(MapCover.TAG_DRIVER, CAR) && markerAt(MapCover.TAG_START, PALACE));
        List<LatLng> route = route();
        assertTrue(near(CAR, route.get(0)) && near(PALACE, route.get(route.size() - 1)));
        assertEquals(1, notifications().size());
        assertEquals(main.getString(R.string.main_text30), shadowOf(notifications().getAllNotifications().get(0)).getContentText());
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Object line = main.mCarMapView.mGoogleMap.getPolylines().get(0);
        poll(5); // still "1": the route drawn again, no second notification
        waitFor("the next poll", () -> main.mCarMapView.mGoogleMap.getPolylines().stream().anyMatch(l -> l != line));
        assertEquals(0, notifications().size());

        driver(id, "arrive");
        poll(6);
        assertTrue(title(R.string.main_text31) && bottom(6) instanceof BottomWaitView && markerAt(MapCover.TAG_DRIVER, PALACE));
        driver(id, "start");
        poll(7);
        assertTrue(title(R.string.main_text32) && bottom(7) instanceof BottomTripIngView);
        assertTrue(near(MARKET, route().get(route().size() - 1)));
        driver(id, "end");
        poll(9);
        assertTrue(title(R.string.main_text33) && bottom(9) instanceof BottomPayCashView);
        assertEquals("7700", text(bottom(9), R.id.priceTV)); // 9600 less the 20 % of the Express coupon
        assertNotNull(main.mDelayedTask);
        driver(id, "paid");
        poll(10);
        assertTrue(bottom(10) instanceof BottomFinishView && bottom(10).findViewById(R.id.evaluateButton).isShown());
        assertEquals("7700", text(bottom(10), R.id.priceTV));
        assertNull(main.mDelayedTask);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(10, main.mCarMapView.mMapState);
    }

    // "12": toast, notification, back to the start; polling stops.
    @Test
    public void anOrderCancelledByTheDriverGoesBackToTheStart() throws Exception {
        String id = order(toFare());
        driver(id, "cancel");
        poll(1);
        assertEquals(main.getString(R.string.main_text35), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.main_text35), shadowOf(notifications().getAllNotifications().get(0)).getContentText());
        assertNull(main.mDelayedTask);
    }

    // J19: the reasons in the current language (Khmer here), one chosen, a note; the order is cancelled.
    @Test
    public void cancelTheOrderWithAReason() throws Exception {
        ChangeLanguageHelper.changeLanguage(RuntimeEnvironment.getApplication(), ChangeLanguageHelper.LANGUAGE_KM);
        String id = order(toFare());
        bottom(3).findViewById(R.id.cancelOrderButton).performClick();
        View window = popup();
        assertEquals("អ្នកបើកបរនៅឆ្ងាយពេក", text(row(window, 0), R.id.textTV));
        assertEquals("ផែនការរបស់ខ្ញុំបានផ្លាស់ប្តូរ", text(row(window, 1), R.id.textTV));
        check(window, 1);
        ((EditText) window.findViewById(R.id.editText)).setText("Going by bus");
        List<Integer> actions = new ArrayList<>(); // what the window reports to the map screen
        main.mCancelOrderWindow.setOnBackListener((tag, action, o) -> { actions.add(action); main.OnWindowBack(tag, action, o); }, 0);
        window.findViewById(R.id.cancelButton).performClick();
        waitFor("the start", () -> main.mCarMapView.mMapState == 1);
        assertEquals(List.of(0), actions);
        assertNull(main.mDelayedTask);
        JsonObject stored = lastOrder();
        assertEquals(id + "/12/2/Going by bus", stored.get("_id").getAsString() + "/" + stored.get("status").getAsString() + "/"
                + stored.get("cancel_reason_id").getAsString() + "/" + stored.get("cancel_desc").getAsString());
    }

    // J20, J21: the driver's phone is called; the profile lists comments on the driver, ten a page.
    @Test
    public void callTheDriverAndOpenTheProfile() throws Exception {
        for (int i = 1; i <= 10; i++) { // ten earlier rated rides with the same driver
            String earlier = release();
            ride(earlier);
            call("/api/user/user_comment_driver", "{order_id:'" + earlier + "',label_names:'',desc:'Ride " + i + "',star:'5'}");
        }
        driver(order(toFare()), "accept");
        poll(5);
        bottom(5).findViewById(R.id.phoneButton).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:85510111222", call.getDataString());

        bottom(5).findViewById(R.id.imgView).performClick();
        Intent profile = nextStarted(main);
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class, profile).setup().get();
        assertEquals("Sok Chea", text(info.getWindow().getDecorView(), R.id.nameTV));
        RecyclerView comments = list(info.getWindow().getDecorView());
        waitFor("the first page", () -> findText(comments, "Ride 10") != null);
        int footer = comments.getAdapter().getItemCount() - 1;
        assertEquals(10, footer);
        comments.scrollToPosition(footer);
        waitFor("the footer", () -> comments.findViewHolderForAdapterPosition(footer) != null);
        ((ViewGroup) comments.findViewHolderForAdapterPosition(footer).itemView).getChildAt(0).performClick(); // "more"
        waitFor("the oldest comment", () -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return findText(comments, "Quick and politeFriendly driver,Safe driving") != null;
        });
    }

    // J21: the profile of an earlier order's driver lists that driver's comments, not those of the newest ride's.
    @Test
    public void theProfileListsTheCommentsOnThatOrdersDriver() throws Exception {
        String tuk = call("/api/order/release", "{origin_latitude:'11.5636',origin_longitude:'104.931',origin_site:'Royal Palace',goal_latitude:'11.5433',"
                + "goal_longitude:'104.9183',goal_site:'Russian Market',car_type:'tuk_tuk',city_id:'5',pay_model:'1'}").getAsJsonObject("data").get("_id").getAsString();
        assertEquals("23", driver(tuk, "accept").get("driver_id").getAsString());
        OrderReprotBean earlier = new Gson().fromJson(call("/api/order/report", "{order_id:'71',latitude:'0',longitude:'0'}").get("data"), OrderReprotBean.class);
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class, DriverInfoActivity.getIntent(RuntimeEnvironment.getApplication(), earlier)).setup().get();
        RecyclerView comments = list(info.getWindow().getDecorView());
        waitFor("Sok Chea's comments", () -> findText(comments, "Quick and politeFriendly driver,Safe driving") != null);
    }

    // J24: labels per star count; stars, labels and text are sent; then back to the start.
    @Test
    public void rateTheDriver() throws Exception {
        String id = order(toFare());
        ride(id);
        poll(10);
        bottom(10).findViewById(R.id.evaluateButton).performClick();
        View window = popup();
        waitFor("the 1-star labels", () -> findText(window, "Rude driver") != null);
        window.findViewById(R.id.view4).performClick();
        waitFor("the 4-star labels", () -> findText(window, "On time") != null && findText(window, "Rude driver") == null);
        check(window, 1);
        ((EditText) window.findViewById(R.id.editText)).setText("Smooth ride");
        window.findViewById(R.id.cancelButton).performClick();
        waitFor("the start", () -> main.mCarMapView.mMapState == 1);
        assertEquals(main.getString(R.string.main_text34), ShadowToast.getTextOfLatestToast());
        JsonObject comment = call("/api/order/get_order_comment", "{order_id:'" + id + "',size:'1'}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(id + "/4/Clean car/Smooth ride", comment.get("order_id").getAsString() + "/" + comment.get("star").getAsString() + "/"
                + comment.get("label_names").getAsString() + "/" + comment.get("description").getAsString());
    }

    // J18: an order in progress comes back when the app starts, with its pickup and destination.
    @Test
    public void anOrderInProgressResumesAtStart() throws Exception {
        String id = release();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.5640);
        here.setLongitude(104.9300);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        main = (mMap = Robolectric.buildActivity(MainActivity.class).setup()).get(); // its first fix asks for an order
        waitFor("the calling panel", () -> main.mCarMapView.mMapState == 3);
        assertEquals("Russian Market", main.mCarMapView.getEndLocation().getShowText());
        assertTrue(markerAt(MapCover.TAG_START, PALACE) && markerAt(MapCover.TAG_END, MARKET));
        driver(id, "accept");
        poll(5);
    }
}
