/*
 * Drives the personal-centre screens through Robolectric against the test backend: profile, avatar
 * upload, trip history, coupons, company call-car codes, invitation, settings and language, and
 * screens that nothing else opens. The static helpers at the top are shared by every test. tap
 * climbs from a text to its clickable ancestor, rows and more read the list adapter's footer and
 * error view types, and pull fakes a drag on the pull-to-refresh frame. Each test signs a user in
 * after the configuration is loaded. It seeds or checks data through call and lets asynchronous
 * replies land by waiting with waitFor.
 */
package com.gt.passenger.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.*;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LoginBean;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.view.adapter.RecyclerAdapterError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.*;
import com.gt.passenger.AppTestBase;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.*;
import com.gt.passenger.ui.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.*;
import java.util.*;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends AppTestBase {

    static final String DARA = "85512345678";
    /**
     * The test application, used to build intents and locale-specific contexts.
     */
    Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void config() {
        // Screens read the stored configuration as they open, so it is loaded before any of them
        // starts.
        loadConfig();
    }

    /**
     * The intent is optional; with none given, null is passed to buildActivity.
     */
    static <T extends Activity> T open(Class<T> c, Intent... i) {
        return Robolectric.buildActivity(c, i.length > 0 ? i[0] : null).setup().get();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Class name of the activity that the given one launched most recently.
     */
    static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.simple_titlebar_tv);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the first item of the primary clip; if nothing was copied there is no clip and this
     * throws.
     */
    static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the view that shows this text, or the clickable one around it. */
    static void tap(View root, String text) {
        // Runs pending main-looper work first, so rows bound by an adapter exist before the text
        // is searched for.
        ShadowLooper.idleMainLooper();
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Whether the load-more footer shows. */
    static boolean more(RecyclerView l) {
        int n = l.getAdapter().getItemCount();
        // The footer of RecyclerAdapterWithHF is always the last item, so only the last view type
        // is checked.
        return n > 0 && l.getAdapter().getItemViewType(n - 1) == RecyclerAdapterWithHF.TYPE_FOOTER;
    }

    /** The rows of a list, without footer or error row. */
    static int rows(RecyclerView l) {
        int n = l.getAdapter().getItemCount();
        // For example, 11 items with the last a footer give 10 rows, 4 items with no footer give
        // 4, and an error row at position 0 gives 0.
        return n == 0 || l.getAdapter().getItemViewType(0) == RecyclerAdapterError.TYPE_ERROR ? 0 : more(l) ? n - 1 : n;
    }

    /** A finger pulling the list down. */
    static void pull(Activity a) {
        long t = SystemClock.uptimeMillis();
        // Every event shares one timestamp and x = 100, while y runs 50 → 150 → 400, a 350-pixel
        // drag downward. It ends with ACTION_UP so the frame is released and starts its refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            a.findViewById(R.id.base_recycler_PtrClassicFrameLayout).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }

    @Test
    public void personalCentreShowsTheUserAndTheCompanyTabOnlyForACompanyUser() throws Exception {
        signIn(DARA);
        PersonalActivity a = open(PersonalActivity.class);
        assertEquals("Dara", a.nameTV.getText().toString());
        assertEquals(str(R.string.personal_text1) + "120", a.user_integralTV.getText().toString());
        // A company user gets four tabs, one of them the company tab.
        assertEquals(4, a.mRecyclerView.getChildCount());
        tap(a.mRecyclerView, str(R.string.personal_tab4));
        assertEquals(CompanyActivity.class.getName(), started(a));

        // A second user who is not a company user sees one tab fewer and no company tab.
        signIn("85598765432");
        a = open(PersonalActivity.class);
        assertEquals("Srey Mom", a.nameTV.getText().toString());
        assertEquals(3, a.mRecyclerView.getChildCount());
        assertNull(findText(a.mRecyclerView, str(R.string.personal_tab4)));
    }

    @Test
    public void profilePopupChecksPhoneNameAndGenderThenSavesAndRedraws() throws Exception {
        // The user is registered on the spot: an SMS code is requested, read back with smsCode,
        // and the reply of register is stored as the signed-in user.
        String mobile = "85511223344"; // a new user: no name, no gender yet
        call("/api/auth/sms_code?mobile=" + mobile + "&type=register", null);
        UserInfoManage.getInstance().setUserInfo(new Gson().fromJson(call("/api/auth/register",
                "{\"mobile\":\"" + mobile + "\",\"sms_code\":\"" + smsCode(mobile, "register") + "\"}").get("data"), LoginBean.class));
        PersonalActivity a = open(PersonalActivity.class);
        // With no name set yet, the name line falls back to the mobile number.
        assertEquals(mobile, a.nameTV.getText().toString());
        a.findViewById(R.id.modify_button).performClick();
        View w = a.mModifyUserDataWindow.getPopupWindow().getContentView(), confirm = w.findViewById(R.id.confirm_Button);
        EditText phone = w.findViewById(R.id.modifyuser_phoneEditText);
        assertEquals(mobile, phone.getText().toString());
        // Each confirm below is made with exactly one field missing, in the order phone, name,
        // gender, so each toast belongs to one check.
        phone.setText("");
        confirm.performClick();
        assertEquals(str(R.string.toast1), toast());
        phone.setText(mobile);
        confirm.performClick();
        assertEquals(str(R.string.toast3), toast());
        ((EditText) w.findViewById(R.id.modifyuser_nameEditText)).setText("Sophea");
        confirm.performClick();
        assertEquals(str(R.string.toast4), toast());
        w.findViewById(R.id.modifyuser_SexFemale).performClick();
        confirm.performClick();
        waitFor("the popup to close", () -> !a.mModifyUserDataWindow.isShowing());
        assertEquals("Sophea", a.nameTV.getText().toString());
        // Signing in again fetches the user from the backend, so this proves the female choice was
        // saved there as "2", not only shown.
        assertEquals("2", signIn(mobile).getUser().getGender());
    }

    /**
     * Read from UserInfoManage, so it changes once the app stores the upload's reply.
     */
    String portrait() {
        return UserInfoManage.getInstance().getUserInfo().getUser().getPortrait();
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsUploadedAndShown() throws Exception {
        signIn(DARA);
        PersonalActivity a = open(PersonalActivity.class);
        // The host leaves the window invisible to the app, and Fresco loads only into a visible one.
        a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        File picture = new File(Environment.getExternalStorageDirectory(), "me.png");
        // A 40×40 PNG written to external storage plays the picture chosen from the album.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        a.findViewById(R.id.modifyIconButton).performClick();
        tap(a.mPhoneBottomWindow.getPopupWindow().getContentView(), str(R.string.personal_window_text4));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.donkingliang.imageselector.ImageSelectorActivity", picker.intent.getComponent().getClassName());
        // The selector returns its paths as a string list under "select_result", which is how the
        // activity learns the chosen file.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture.getPath()))));
        waitFor("the new avatar", () -> portrait().contains("/files/"));
        String album = portrait();
        // The downloaded file is as long as the picked one, so the upload sent the file as it was.
        assertEquals(picture.length(), new URL(album).openStream().readAllBytes().length);
        // The avatar view fetches it (the host's default graphics cannot decode it for Fresco).
        waitFor("the avatar fetched", () -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(album)));

        // The camera path needs mounted external storage before it starts the capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A media store as on Android 7 to 9, which takes the path the camera is to write (API 29+ refuses it).
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted beforehand so the capture starts without a permission request.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.modifyIconButton).performClick();
        tap(a.mPhoneBottomWindow.getPopupWindow().getContentView(), str(R.string.personal_window_text3));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test plays the camera: it writes the photo to outputImagepath, the file the activity
        // chose before starting the capture.
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", a.outputImagepath);
        // No data comes back, since the camera result lives in that file.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor("the photo fetched", () -> !album.equals(portrait()) && Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(portrait())));

        String photo = portrait(); // no SD card, and the camera cancelled: the last photo is not sent again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        a.findViewById(R.id.modifyIconButton).performClick();
        tap(a.mPhoneBottomWindow.getPopupWindow().getContentView(), str(R.string.personal_window_text3));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // About one second of idling, because no event marks that nothing happened; both checks
        // below then show that no upload was made.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(photo, portrait());
        assertEquals(photo, call("/api/user/info", null).getAsJsonObject("data").get("portrait").getAsString());

        SettingsActivity s = open(SettingsActivity.class); // the cache cleared from the settings
        s.findViewById(R.id.cacheButton).performClick();
        // Confirming in the settings popup clears Fresco's disk cache, which the wait below checks
        // with the photo's URI.
        tap(s.getPopupWindow(BaseActivity.TAG_WINDOW_CENTER).getPopupWindow().getContentView(), str(R.string.window_text2));
        waitFor("the cache cleared", () -> !Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(photo)));
    }

    @Test
    public void tripHistoryPagesAfterTheLastOrderRefreshesAndRetriesWithoutNetwork() throws Exception {
        signIn(DARA);
        // Each order is released and then cancelled at once. Together with two already seeded,
        // that makes 12, which fills one page of 10 and leaves 2 for the next.
        for (int i = 1; i <= 10; i++) { // 10 more orders, 12 in all
            JsonObject o = call("/api/order/release", "{\"origin_latitude\":\"11.5636\",\"origin_longitude\":\"104.931\",\"origin_site\":\"Stop " + i + "\",\"goal_latitude\":\"11.5696\","
                    + "\"goal_longitude\":\"104.921\",\"goal_site\":\"Market\",\"car_type\":\"tuk_tuk\",\"city_id\":\"5\",\"pay_model\":\"1\"}").getAsJsonObject("data");
            call("/api/order/cancel", "{\"order_id\":\"" + o.get("_id").getAsString() + "\"}");
        }
        ActivityController<HistoryTripActivity> c = Robolectric.buildActivity(HistoryTripActivity.class).setup();
        HistoryTripActivity a = c.get();
        RecyclerView l = list(a);
        waitFor("page 1", () -> rows(l) == 10 && l.getChildCount() > 0);
        assertTrue(more(l));
        // Newest first, so the last order released is at the top.
        assertEquals(str(R.string.history_trip_text2) + "Stop 10", text(row(l, 0), R.id.startPosTV));
        assertEquals(str(R.string.history_trip_text11), text(row(l, 0), R.id.stateTV));
        // Scrolling far past the end brings the footer into view, which loads the next page.
        l.scrollBy(0, 100000);
        waitFor("page 2", () -> rows(l) == 12);
        assertFalse(more(l)); // a short page ends loading more
        // Rows 10 and 11 hold the two orders seeded before this test.
        assertEquals(str(R.string.history_trip_text2) + "Wat Phnom", text(row(l, 10), R.id.startPosTV));
        assertEquals(str(R.string.history_trip_text9), text(row(l, 11), R.id.stateTV));
        // Setting the time of the last load to 0 makes the resume count as past the reload
        // interval, so page 1 loads again from scratch.
        a.setTmie(0); // back after the reload time: page 1 anew
        c.pause().resume();
        waitFor("page 1 on resume", () -> rows(l) == 10 && more(l));

        l.scrollToPosition(0);
        // The pull only refreshes once the list cannot scroll up any further.
        waitFor("the top", () -> !l.canScrollVertically(-1));
        pull(a);
        waitFor("page 1 again", () -> rows(l) == 10 && more(l));
        ShadowConnectivityManager network = shadowOf(a.getSystemService(ConnectivityManager.class));
        NetworkInfo up = a.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, the next refresh fails and puts an error row in place of the
        // list.
        network.setActiveNetworkInfo(null);
        pull(a);
        waitFor("the error row", () -> l.getAdapter().getItemViewType(0) == RecyclerAdapterError.TYPE_ERROR);
        View error = row(l, 0);
        assertEquals(str(R.string.net_text3), text(error, R.id.msg));
        network.setActiveNetworkInfo(up);
        // The error row's button retries the load now that the network is back.
        error.findViewById(R.id.button).performClick();
        waitFor("the rows back", () -> rows(l) == 10);
    }

    @Test
    public void couponsShowEachKindAsTheAdapterSays() throws Exception {
        signIn(DARA);
        CouponActivity a = open(CouponActivity.class);
        RecyclerView l = list(a);
        // Four coupons fit on one page, so no footer is shown.
        waitFor("the coupons", () -> rows(l) == 4);
        assertFalse(more(l));
        // newest first: 64 and 63 fixed amounts, 62 a discount, 61 spend-and-save
        assertEquals("1000" + str(R.string.coupon_text5), text(row(l, 0), R.id.priceTV));
        // The first coupon shows this text in place of a validity range; the second shows its
        // range.
        assertEquals(str(R.string.coupon_text2), text(row(l, 0), R.id.timeTV));
        assertEquals("2023-01-01 00:00:00 - 2023-12-31 23:59:59", text(row(l, 1), R.id.timeTV));
        assertEquals("8" + str(R.string.coupon_text3), text(row(l, 2), R.id.priceTV));
        assertEquals("Express discount", text(row(l, 2), R.id.typeTV));
        // A spend-and-save coupon joins the threshold and the saving around coupon_text4.
        assertEquals("10000" + str(R.string.coupon_text4) + "2000", text(row(l, 3), R.id.priceTV));
    }

    @Test
    public void companyCodeIsCheckedMadeWithThePasswordCopiedAndListed() throws Exception {
        signIn(DARA);
        CompanyActivity a = open(CompanyActivity.class);
        // Each try leaves one field invalid (remarks, then password), and the paired string is the
        // toast it must raise.
        String[][] tries = {{"short", "123456", str(R.string.company_text6)}, {"Airport run", "", str(R.string.company_text7)}};
        for (String[] t : tries) {
            type(a, R.id.RemarksET, t[0]);
            type(a, R.id.passwordET, t[1]);
            a.confirmButton.performClick();
            assertEquals(t[2], toast());
        }
        // The code stays hidden until a request succeeds.
        assertEquals(View.GONE, a.codeTV.getVisibility());
        type(a, R.id.passwordET, "123456");
        a.confirmButton.performClick();
        waitFor("the code", () -> a.codeTV.getVisibility() == View.VISIBLE);
        String code = a.codeTV.getText().toString();
        a.codeTV.performLongClick();
        assertEquals(code, clip(a));
        // A long press both copies the code and confirms it with this toast.
        assertEquals("Copy Text: " + code, toast());

        a.findViewById(R.id.historyButton).performClick();
        HistoryCarCodeActivity h = open(HistoryCarCodeActivity.class, nextStarted(a));
        RecyclerView l = list(h);
        // Newest first, so row 0 is the code just made; the last row is a used one, which also
        // shows its info block.
        waitFor("the codes", () -> rows(l) == 3);
        assertEquals(code + "Airport run" + "Unused", text(row(l, 0), R.id.codeTV) + text(row(l, 0), R.id.remarksTV) + text(row(l, 0), R.id.stateTV));
        assertEquals("Used", text(row(l, 2), R.id.stateTV));
        assertEquals(View.VISIBLE, row(l, 2).findViewById(R.id.infoRoot).getVisibility());
    }

    @Test
    public void callCarPasswordResetChecksItsFieldsAndTheSmsCode() throws Exception {
        signIn(DARA);
        CompanyActivity c = open(CompanyActivity.class);
        c.passwordButton.performClick();
        ResetPasswordAcitivty a = open(ResetPasswordAcitivty.class, nextStarted(c));
        a.codeButton.performClick();
        // Asking for a code with no phone typed is refused with this toast.
        assertEquals(str(R.string.toast1), toast());
        type(a, R.id.phoneEditText, "12345678");
        a.codeButton.performClick();
        // The button counts down in digits once the code has been sent.
        waitFor("the countdown", () -> a.codeButton.getText().toString().matches("\\d+"));
        String sms = smsCode("12345678", "company_reset_password");
        // The tries in order are an empty password, a 5-digit one and a valid one with no SMS
        // code, each with the toast it must raise.
        String[][] tries = {{"", str(R.string.company_text7)}, {"12345", str(R.string.company_text9)}, {"654321", str(R.string.toast2)}};
        for (String[] t : tries) { // the password, then the code
            type(a, R.id.passwordEditText, t[0]);
            a.confirmButton.performClick();
            assertEquals(t[1], toast());
        }
        type(a, R.id.codeEditText, sms);
        a.confirmButton.performClick();
        waitFor("the reset", a::isFinishing);
        assertEquals(str(R.string.company_text10), toast());
        // The old password is rejected with error 1 while the new one works, so the reset reached
        // the backend.
        assertEquals(1, call("/api/user/build_call_car_code", "{\"password\":\"123456\",\"desc\":\"Old password\"}").get("error").getAsInt());
        assertEquals(0, call("/api/user/build_call_car_code", "{\"password\":\"654321\",\"desc\":\"New password\"}").get("error").getAsInt());
    }

    @Test
    public void invitationShowsAndCopiesTheInviteCode() throws Exception {
        signIn(DARA);
        InvitationActivity a = open(InvitationActivity.class);
        waitFor("the invite code", () -> "DARA51".equals(a.codeTV.getText().toString()));
        a.codeTV.performLongClick();
        assertEquals("DARA51", clip(a));
    }

    /** A string of the app in a language. */
    String in(String language, int id) {
        // A copied configuration with the locale set gives a context for that language without
        // changing the app's own locale.
        Configuration c = new Configuration(mApp.getResources().getConfiguration());
        c.setLocale(new Locale(language));
        return mApp.createConfigurationContext(c).getString(id);
    }

    @Test
    public void theLanguageChosenInSettingsIsTheOneTheScreensUse() throws Exception {
        signIn(DARA);
        SettingsActivity s = open(SettingsActivity.class);
        assertEquals("V 1.0.0", s.versionTV.getText().toString()); // the version sent in the Version header
        s.aboutButton.performClick();
        assertEquals(str(R.string.about_text1), title(open(AboutActivity.class, nextStarted(s))));
        // language, its name in the list
        String[][] choices = {{"km", str(R.string.settings_text7)}, {"zh", str(R.string.settings_text6)}, {"en", str(R.string.settings_text8)}};
        // The two translations must differ, or the title check could not tell Khmer from Chinese.
        assertNotEquals(in("km", R.string.settings_text10), in("zh", R.string.settings_text10));
        for (String[] choice : choices) {
            s.languageButton.performClick();
            tap(s.mLanguageListWindow.getPopupWindow().getContentView(), choice[1]);
            // Each choice restarts MainActivity and finishes the settings screen, so the next
            // round opens a fresh one.
            assertEquals(MainActivity.class.getName(), started(s));
            assertTrue(s.isFinishing());
            s = open(SettingsActivity.class);
            assertEquals(in(choice[0], R.string.settings_text10), title(s));
            assertEquals(choice[1], s.languageTV.getText().toString());
            HistoryCarCodeActivity h = open(HistoryCarCodeActivity.class);
            // A second screen confirms the language applies beyond the settings screen.
            assertEquals(in(choice[0], R.string.historycarcode_text1), title(h));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screensThatNothingOpensStillOpen() throws Exception {
        signIn(DARA);
        // The report of an existing order gives the bean PayMentActivity needs in its intent.
        OrderReprotBean paid = new Gson().fromJson(call("/api/order/report", "{\"order_id\":\"71\",\"latitude\":\"0\",\"longitude\":\"0\"}").get("data"), OrderReprotBean.class);
        Intent[] intents = {new Intent(mApp, NoticeActivity.class), new Intent(mApp, NewsAcitivity.class),
                new Intent(mApp, ReservationOrderActivity.class), PayMentActivity.getIntent(mApp, paid)};
        // Expected row counts, in the same order as the intents.
        int[] rows = {3, 4, 0, 13};
        for (int i = 0; i < intents.length; i++) {
            // The class comes from the intent's component name; the unchecked cast is what the
            // SuppressWarnings covers.
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intents[i].getComponent().getClassName()), intents[i]).setup().get();
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(intents[i].getComponent().getClassName(), rows[i], rows(list(a)));
        }
    }
}
