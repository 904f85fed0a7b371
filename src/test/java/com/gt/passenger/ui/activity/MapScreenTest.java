/*
 * Drives the app under Robolectric from its start screen to MainActivity's map, using the location
 * manager shadow for GPS fixes and geocoder shadows for addresses, and checks what the map screen
 * does. startMap is the common entry: it waits for the start screen to launch the map, primes the
 * geocoder, simulates a first fix at FIX and waits until that fix is handled. open() builds any
 * started screen from its intent and records its controller so close() can tear it down. search()
 * and pickOnMap() drive the child screens, and returnTo() feeds their results back to the map. All
 * waiting goes through waitFor, which idles the main looper between checks.
 */
package com.gt.passenger.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonParser;
import com.gt.passenger.AppTestBase;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.app.manage.GoogleApiClientManage;
import com.gt.passenger.tools.AppTools;
import com.gt.passenger.ui.activity.start.LogInActivity;
import com.gt.passenger.ui.activity.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen's jobs (locate me, pickup by drag, places by search or on a map, tabs, city, leave)
 * with the device's position and the geocoder's answers set through the host.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends AppTestBase {

    /**
     * The simulated GPS fix; positions are compared with at(), so nearby coordinates count as the
     * same point.
     */
    static final LatLng FIX = new LatLng(11.5564, 104.9282);     // the device, inside the area
    static final LatLng INSIDE = new LatLng(11.5600, 104.9200);
    static final LatLng OUTSIDE = new LatLng(11.4500, 104.7500); // south-west, no car within 5 km
    /**
     * The geocoder answers with no address at all.
     */
    static final List<Address> NONE = Collections.emptyList();

    LocationManager mLocationManager;
    /**
     * Filled by open(); close() runs pause, stop and destroy on each one so every screen's
     * teardown code runs.
     */
    final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void device() {
        // the location client is a singleton: a fresh one per test, as on a fresh start of the app
        ReflectionHelpers.setStaticField(GoogleApiClientManage.class, "mGoogleApiClientManage", null);
        mLocationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is on before any screen starts, so the fix simulated in startMap comes
        // from an enabled provider.
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : mControllers) controller.pause().stop().destroy();
    }

    /**
     * The app shows this address as "12 <street> <locality>", e.g. "12 Norodom Blvd Phnom Penh",
     * as the assertions below expect.
     */
    static List<Address> address(String street, String locality) {
        Address address = new Address(Locale.ENGLISH);
        address.setSubThoroughfare("12");
        address.setThoroughfare(street);
        address.setLocality(locality);
        address.setCountryName("Cambodia");
        return Collections.singletonList(address);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so any intent taken from nextStarted
        // can be opened; setup() runs the screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** The app from its start to the map; then the geocoder's answers and the device's first GPS fix. */
    MainActivity startMap(List<Address> answers) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the map screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        MainActivity main = open(nextStarted(start));
        // The geocoder exists only once the map is ready; its answers must be set before the fix,
        // so the fix's reverse lookup sees them.
        waitFor("the map", () -> main.mGeocoder != null);
        shadowOf(main.mGeocoder).setFromLocation(answers);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(FIX.latitude);
        fix.setLongitude(FIX.longitude);
        shadowOf(mLocationManager).simulateLocation(fix);
        // Waits until the location has been recorded and isOrder is false, so the handling of the
        // fix has run.
        waitFor("the first fix handled", () -> main.mCarMapView.getMyLocationBean() != null && !main.isOrder);
        return main;
    }

    static boolean at(LatLng a, LatLng b) {
        // 1e-4 degrees of latitude is about 11 m. FIX and INSIDE differ by 0.0036 in latitude, so
        // they are never taken as the same point.
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    static boolean hasMarker(MainActivity main, LatLng position) {
        for (Marker marker : main.mCarMapView.mGoogleMap.getMarkers()) if (at(marker.getPosition(), position)) return true;
        return false;
    }

    static void settle() throws InterruptedException {
        // The real sleep lets background work post its results, and the looper is then advanced
        // 400 ms so those results are handled.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Whether root shows the text, once the frames that lay it out have passed. */
    static boolean shows(View root, String text) {
        // Advancing 20 ms lets pending layout frames run, so rows just bound to a list can be
        // found.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return findText(root, text) != null;
    }

    static boolean toasted(String text) {
        // Only the most recent toast counts; an earlier one shown with the same text does not.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Back from a screen started for a result, with what it set. */
    static void returnTo(Activity caller, Intent started, Activity finished) {
        // The finishing check comes first, so a screen that never finished fails here instead of
        // returning an empty result.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A tap on the field, the text typed on the search screen, a tap on the place's row; back on the map. */
    LocationSearchActivity search(MainActivity main, int field, String typed, String place) throws Exception {
        // Each started intent is consumed by nextStarted, so this picks up the search screen the
        // tap just started.
        main.findViewById(field).performClick();
        Intent started = nextStarted(main);
        LocationSearchActivity search = open(started);
        ((EditText) search.findViewById(R.id.search_EditText)).setText(typed);
        View list = search.findViewById(R.id.search_result_RecyclerView);
        // Typing triggers the search; the wait ends once a row showing the place name is laid out.
        waitFor("the places found", () -> shows(list, place));
        ((View) findText(list, place).getParent()).performClick();
        waitFor("the place's position", search::isFinishing);
        returnTo(main, started, search);
        return search;
    }

    @Test
    public void locateMeRecentresAndAsksToTurnOnLocationWhenItIsOff() throws Exception {
        MainActivity main = startMap(address("Kandal Stueng", "Ta Khmau"));
        // A gesture move, unlike a move made by code, is geocoded; the primed answer makes the
        // city label "Ta Khmau".
        main.mCarMapView.mGoogleMap.moveCameraByGesture(OUTSIDE);
        waitFor("the dragged city", () -> text(main, R.id.cityTV).equals("Ta Khmau"));
        // the screen's geocoder and the map view's answer alike, as for one point
        shadowOf(main.mGeocoder).setFromLocation(address("Norodom Blvd", "Phnom Penh"));
        // The map view keeps its own geocoder in a private field, so it is primed separately to
        // give the same answer.
        shadowOf((Geocoder) ReflectionHelpers.getField(main.mCarMapView, "mGeocoder")).setFromLocation(address("Norodom Blvd", "Phnom Penh"));

        main.findViewById(R.id.posButton).performClick();
        // Locate-me moves the camera straight to the fix at zoom 16; the city label then follows
        // the new point's address.
        assertTrue(at(main.mCarMapView.mGoogleMap.getCameraPosition().target, FIX));
        assertEquals(16f, main.mCarMapView.mGoogleMap.getCameraPosition().zoom, 0);
        waitFor("the city of the device's position", () -> text(main, R.id.cityTV).equals("Phnom Penh"));

        shadowOf(mLocationManager).setLocationEnabled(false); // the device's location switch
        // With the location switch off, the same button opens a centred popup instead of
        // recentring.
        main.findViewById(R.id.posButton).performClick();
        CenterPopuWindow popup = main.getPopupWindow(BaseActivity.TAG_WINDOW_CENTER);
        assertTrue(popup.isShowing() && findText(popup.getPopupWindow().getContentView(), main.getString(R.string.main_window_text7)) != null);
        findText(popup.getPopupWindow().getContentView(), main.getString(R.string.window_text2)).performClick();
        // Confirming the popup opens the system location settings for a result with request code
        // 1004.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.intent.getAction()) && settings.requestCode == 1004);
    }

    @Test
    public void signedOutTheFirstFixSetsThePickupAtTheDevice() throws Exception {
        MainActivity main = startMap(address("Norodom Blvd", "Phnom Penh"));
        waitFor("the pickup at the first fix", () -> text(main, R.id.startPosTV).equals("12 Norodom Blvd Phnom Penh"));
        // The pickup is set both as text and as a position at the fix.
        assertTrue(at(main.mCarMapView.getStartLocation().getLatLng(), FIX));
    }

    @Test
    public void draggingTheMapSetsThePickupAndShowsTheNearbyCars() throws Exception {
        MainActivity main = startMap(address("Norodom Blvd", "Phnom Penh"));
        main.mCarMapView.mGoogleMap.moveCameraByGesture(INSIDE);
        waitFor("the pickup", () -> text(main, R.id.startPosTV).equals("12 Norodom Blvd Phnom Penh"));
        // INSIDE falls in run city "5", whose name the city label shows.
        assertEquals("5", main.mCarMapView.getCitysBean().get_id());
        assertEquals("Phnom Penh", text(main, R.id.cityTV));
        // the free Express cars within 5 km (vehicles 31 and 32), beside the device's marker
        waitFor("the nearby cars", () -> main.mCarMapView.mGoogleMap.getMarkers().size() == 3);
        assertTrue(hasMarker(main, new LatLng(11.5581, 104.9265)) && hasMarker(main, new LatLng(11.5620, 104.9170)));

        main.mCarMapView.mGoogleMap.moveCameraByGesture(OUTSIDE);
        // Outside the area the car markers are cleared, only the device's remains, and toast6 is
        // shown.
        waitFor("the cars removed", () -> main.mCarMapView.mGoogleMap.getMarkers().size() == 1 && hasMarker(main, FIX));
        assertTrue(toasted(main.getString(R.string.toast6)));
    }

    @Test
    public void searchSetsThePickupOrTheDestinationInsideTheArea() throws Exception {
        // The place fields open the search screen only for a signed-in user;
        // placeFieldsNeedASignedInUserAndThePickupFirst covers the other case.
        signIn("85512345678");
        MainActivity main = startMap(address("Norodom Blvd", "Phnom Penh"));
        waitFor("the pickup at the first fix", () -> text(main, R.id.startPosTV).equals("12 Norodom Blvd Phnom Penh"));

        LocationSearchActivity search = search(main, R.id.startPosTV, "market", "Central Market");
        // Both markets match "market", so the list showed more than the chosen place.
        assertTrue(findText(search.findViewById(R.id.search_result_RecyclerView), "Russian Market") != null);
        waitFor("the new pickup", () -> text(main, R.id.startPosTV).equals("Central Market"));
        // Choosing a place moves the camera to the place's own position.
        assertTrue(at(main.mCarMapView.mGoogleMap.getCameraPosition().target, new LatLng(11.5696, 104.9210)));
        // the camera move made by the code is skipped, not geocoded over the chosen name
        waitFor("the move's callback skipped", () -> !main.isMove);
        // After the move's callback is skipped, the extra time shows that no later geocoding
        // overwrote the chosen name.
        settle();
        assertEquals("Central Market", text(main, R.id.startPosTV));

        search(main, R.id.startPosTV, "koh dach", "Koh Dach");
        waitFor("the outside toast", () -> toasted(main.getString(R.string.toast6)));
        // A place outside the area gives toast6 and leaves the earlier pickup in place.
        assertEquals("Central Market", text(main, R.id.startPosTV));

        shadowOf(main.mGeocoder).setFromLocation(NONE); // no address for the place: no destination
        search(main, R.id.endPosTV, "palace", "Royal Palace");
        View loading = ReflectionHelpers.getField(main, "mBaseLoadingView");
        // The loading view hides even though no destination was set.
        waitFor("the loading view hidden", () -> loading.getVisibility() != View.VISIBLE);
        assertNull(main.mCarMapView.getEndLocation());

        shadowOf(main.mGeocoder).setFromLocation(address("Norodom Blvd", "Phnom Penh"));
        search(main, R.id.endPosTV, "palace", "Royal Palace");
        // With an address for the place, the destination is set and a route is fetched.
        waitFor("the route", () -> main.mRoutesResultBean != null);
        assertEquals("Royal Palace", main.mCarMapView.getEndLocation().getShowText());
        assertTrue(main.mRoutesResultBean.getRoutes().get(0).getLegs().get(0).getDistance().getValue() > 0);


        LocationSearchActivity details = open(LocationSearchActivity.getIntent(main, 1002, "kh")); // a place the details reply lacks
        // A details reply with status NOT_FOUND, fed straight to the screen's handler, leaves the
        // search screen open.
        details.httpOnSuccess(1, JsonParser.parseString("{\"status\":\"NOT_FOUND\"}"), new ResponseStatusBean());
        assertFalse(details.isFinishing());
    }

    @Test
    public void placeFieldsNeedASignedInUserAndThePickupFirst() throws Exception {
        // Signed out, both fields start the login screen instead of the search; each check
        // consumes its own started intent.
        MainActivity main = startMap(NONE);
        main.findViewById(R.id.startPosTV).performClick();
        assertEquals(LogInActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.endPosTV).performClick();
        assertEquals(LogInActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        signIn("85598765432");
        // Signed in but with no pickup, since the geocoder found no address for the fix, the
        // destination field starts nothing and shows toast7.
        main.findViewById(R.id.endPosTV).performClick();
        assertNull(nextStarted(main));
        assertTrue(toasted(main.getString(R.string.toast7)));
    }

    /** The search screen's first row opens the map picker; the pin is dragged to the place. */
    LocationMapActivity pickOnMap(MainActivity main, int field, LatLng place) throws Exception {
        main.findViewById(field).performClick();
        LocationSearchActivity search = open(nextStarted(main));
        settle();
        // The search screen's choose-on-map text opens the map picker.
        findText(search.getWindow().getDecorView(), search.getString(R.string.layout_choose_on_map)).performClick();
        LocationMapActivity map = open(nextStarted(search));
        waitFor("the picker's map", () -> map.mGeocoder != null);
        // The answers are set before the drag, so the drag's lookup uses them.
        shadowOf(map.mGeocoder).setFromLocation(address("Sihanouk Blvd", "Phnom Penh"));
        settle();
        map.googleMap.moveCameraByGesture(place);
        return map;
    }

    @Test
    public void pickingOnAMapSetsThePickupOrTheDestination() throws Exception {
        signIn("85512345678");
        MainActivity main = startMap(address("Norodom Blvd", "Phnom Penh"));
        waitFor("the pickup at the first fix", () -> text(main, R.id.startPosTV).equals("12 Norodom Blvd Phnom Penh"));

        LocationMapActivity map = pickOnMap(main, R.id.startPosTV, OUTSIDE);
        waitFor("the outside toast", () -> toasted(main.getString(R.string.toast6)));
        // Outside the area the pin's text stays empty, and confirming does not close the picker.
        assertEquals("", map.textView.getText().toString());
        map.findViewById(R.id.confirmButton).performClick();
        assertFalse(map.isFinishing());

        TestScheduler worker = new TestScheduler(); // the geocoder's thread, run by hand
        // Lookups made on the IO scheduler now wait on the worker until triggerActions runs them.
        RxJavaHooks.setOnIOScheduler(s -> worker);
        map.googleMap.moveCameraByGesture(INSIDE);
        ShadowLooper.idleMainLooper(); // the stop: its lookup waits on the worker
        map.googleMap.moveCameraByGesture(FIX); // dragged on before the address came back
        worker.triggerActions();
        ShadowLooper.idleMainLooper();
        // Later lookups run on the normal IO scheduler again, so the next drag is geocoded without
        // manual steps.
        RxJavaHooks.reset();
        // The answer for the INSIDE stop, released only after the pin had moved on, does not fill
        // the pin's text.
        assertEquals("", map.textView.getText().toString());
        map.googleMap.moveCameraByGesture(INSIDE);
        waitFor("the pin's address", () -> map.textView.getText().toString().equals("12 Sihanouk Blvd Phnom Penh"));
        map.findViewById(R.id.confirmButton).performClick();
        // With an address for the pin, confirming finishes the picker and its result becomes the
        // pickup.
        assertTrue(map.isFinishing());
        waitFor("the new pickup", () -> text(main, R.id.startPosTV).equals("12 Sihanouk Blvd Phnom Penh"));

        LocationMapActivity end = pickOnMap(main, R.id.endPosTV, FIX);
        waitFor("the pin's address", () -> end.textView.getText().length() > 0);
        end.findViewById(R.id.confirmButton).performClick();
        waitFor("the route", () -> main.mRoutesResultBean != null);
        // The destination picked on the map takes the pin's address text, and a route follows.
        assertEquals("12 Sihanouk Blvd Phnom Penh", main.mCarMapView.getEndLocation().getShowText());
    }

    @Test
    public void theMapScreenAndTheClientLeaveTheLocationManager() throws Exception {
        // MainActivity is built directly, without the start screen, so the configuration is stored
        // here first.
        loadConfig();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor("the map", () -> main.mCarMapView.mMapCover != null);
        // Read before teardown: the map view's adapter must be removed from the client's listeners
        // even when the client was disconnected before the screen was destroyed.
        Object adapter = ReflectionHelpers.getField(main.mCarMapView, "mMapViewAdapter");
        GoogleApiClientManage.getInstance().getGoogleApiClient().disconnect(); // the client has lost its connection
        controller.pause().stop().destroy();
        List<?> listeners = ReflectionHelpers.getField(GoogleApiClientManage.getInstance(), "onListeners");
        assertFalse(listeners.contains(adapter));

        startMap(NONE); // connected, with location updates
        // After startMap the client has registered for passive-provider updates; disconnecting it
        // must remove that registration.
        assertFalse(shadowOf(mLocationManager).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());
        GoogleApiClientManage.getInstance().disconnect();
        assertTrue(shadowOf(mLocationManager).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());
    }

    @Test
    public void tabsSwapTheirFragmentsAndHideThePinAndBottomPanelOffTheCityTab() throws Exception {
        MainActivity main = startMap(NONE);
        View pin = main.findViewById(R.id.centerRoot), bottom = main.findViewById(R.id.bottom_root);
        main.findViewById(R.id.tabButton2).performClick();
        settle();
        assertTrue(main.mIntercityFrag.isVisible());
        // Off the city tab, the centre pin and bottom panel are hidden.
        assertTrue(pin.getVisibility() == View.GONE && bottom.getVisibility() == View.GONE);

        main.findViewById(R.id.tabButton3).performClick();
        settle();
        // Switching tabs hides the previous fragment instead of leaving it shown.
        assertTrue(main.mDailyRentFrag.isVisible() && main.mIntercityFrag.isHidden());

        main.findViewById(R.id.tabButton1).performClick();
        settle();
        assertTrue(main.mCityFrag.isVisible() && main.mDailyRentFrag.isHidden());
        // Back on the city tab, the pin and panel show again.
        assertTrue(pin.getVisibility() == View.VISIBLE && bottom.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCityChosenFromTheListBecomesTheMapsCity() throws Exception {
        MainActivity main = startMap(NONE);
        main.findViewById(R.id.cityTV).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The city label starts the city list for a result, with the map's city request code.
        assertEquals(BaseMapAcitivyt.request_pos_city, started.requestCode);
        CityListActivity list = open(started.intent);
        settle();
        View bar = list.findViewById(R.id.side_letter_bar);
        // The bar is taken as 27 equal slots; y = 19.5/27 of its height is the middle of slot
        // index 19, the 20th.
        float y = bar.getHeight() * 19.5f / 27; // "定位", A..Z: S is the 20th
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", list.mShowTextView.getText().toString());
        // Touching "S" shows the letter and jumps the city list to position 2.
        assertEquals(2, list.mCityListView.getSelectedItemPosition());

        findText(list.getWindow().getDecorView(), "Siem Reap").performClick();
        returnTo(main, started.intent, list);
        assertEquals("Siem Reap", text(main, R.id.cityTV));
        // The chosen name and its city ID 6 come back as the map's city.
        assertEquals("6", main.mCarMapView.getCitysBean().get_id());
    }

    @Test
    public void backOnceWarnsAndTwiceLeavesTheApp() throws Exception {
        MainActivity main = startMap(NONE);
        main.onBackPressed();
        assertTrue(toasted(main.getString(R.string.toast5)));
        // The first back press only warns; neither the screen nor the process goes away.
        assertFalse(main.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        // A second press finishes the screen and kills the process.
        assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void serviceAreaAndCityMatchRules() throws Exception {
        MainActivity main = startMap(NONE);
        LatLng[] area = main.latLngs.toArray(new LatLng[0]); // run city "5"'s region, [lat, lng] pairs
        // The run area is a four-corner polygon.
        assertEquals(4, area.length);
        // longitude first, then latitude
        assertTrue(AppTools.isPtInPoly(FIX.longitude, FIX.latitude, area));
        // With the coordinates swapped, the device's fix no longer falls inside.
        assertFalse(AppTools.isPtInPoly(FIX.latitude, FIX.longitude, area));
        assertFalse(AppTools.isPtInPoly(104.9540, 11.6480, area)); // north of the area
        // Two corners alone enclose nothing, so even FIX is outside.
        assertFalse(AppTools.isPtInPoly(FIX.longitude, FIX.latitude, area[0], area[1]));

        List<ConfigBean.RunCitysBean> cities = ConfigManage.getInstance().getConfigBean().getRun_citys();
        assertEquals("5", AppTools.matchingCity("Phnom Penh", cities).get_id());
        ConfigBean.RunCitysBean other = AppTools.matchingCity("phnom penh", cities); // exact names only
        // A name with no exact match gives a city with ID "-1" that keeps the name it was asked
        // for.
        assertEquals("-1", other.get_id());
        assertEquals("phnom penh", other.getName());
    }
}
