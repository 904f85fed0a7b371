/*
 * Drives the passenger app's login, register, profile and logout screens under Robolectric against
 * the server reached through AppTestBase, and checks toasts, the login state kept in the
 * UserInfoManage singleton, and which screen each step starts next. Each test builds its
 * activities directly, clicks views and types into fields, and follows a started screen by
 * building the next activity from the intent nextStarted returns. Asynchronous steps are awaited
 * with waitFor on a condition, except the code button countdown, which is run out by idling the
 * main looper. The mobile numbers passed to smsCode and asserted carry the 855 prefix in front of
 * the eight typed digits.
 */
package com.gt.passenger.ui.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LoginBean;
import com.common.library.tools.PreferenceTools;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.gt.passenger.AppTestBase;
import com.gt.passenger.R;
import com.gt.passenger.ui.activity.MainActivity;
import com.gt.passenger.ui.activity.personal.PersonalActivity;
import com.gt.passenger.ui.activity.personal.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J2-J6: log in with an SMS code, register, complete the profile, log out, forced logout on 401. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Before
    public void countryCode() {
        loadConfig();
        // Each test starts with +855 stored under defPhoneType, which the login screen's phoneType
        // field shows until a country is picked.
        PreferenceTools.getInstance().writePreferences("defPhoneType", "+855");
    }

    @Test
    public void logInWithSmsCodeAndRememberedCountryCode() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        pickCountry(login, 0);
        // Row 0 of the country list is expected to be +86, and the second LogInActivity shows that
        // the pick outlives the first activity; picking row 1 afterwards brings back the country
        // whose numbers start with 855.
        assertEquals("+86", text(login, R.id.phoneType));
        login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertEquals("+86", text(login, R.id.phoneType));
        pickCountry(login, 1);

        type(login, R.id.login_phoneEditText, "12345678");
        TextView codeButton = (TextView) login.findViewById(R.id.login_codeButton);
        codeButton.performClick();
        // The button is disabled as soon as a code is requested and shows only digits while the
        // countdown runs.
        assertFalse(codeButton.isClickable());
        waitFor("the countdown", () -> codeButton.getText().toString().matches("\\d+"));
        // Sixty seconds of virtual time run the countdown out, which restores the login_button1
        // label and makes the button clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.login_button1), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        logIn(login, smsCode("85512345678", "login"));
        waitFor("the login", login::isFinishing);
        assertEquals("Dara", UserInfoManage.getInstance().getUserInfo().getUser().getName());
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
        // This user is not sent anywhere after logging in, unlike the newly registered user in
        // completeTheProfileAfterLoginThenThePersonalCentre, who is sent to the profile with tag
        // 3.
        assertNull(nextStarted(login));
    }

    @Test
    public void refusedCodeRequestAndLoginShowTheServersMessage() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        TextView codeButton = (TextView) login.findViewById(R.id.login_codeButton);
        type(login, R.id.login_phoneEditText, "10000000");
        codeButton.performClick();
        // After a refused request the button becomes clickable again, and the toast carries the
        // server's own message.
        waitFor("the code button again", codeButton::isClickable);
        assertEquals("this mobile is not registered", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phoneEditText, "12345678");
        codeButton.performClick();
        // The typed code always differs from the real one: if smsCode returns 000000 the test
        // types 111111, otherwise it types 000000.
        logIn(login, smsCode("85512345678", "login").equals("000000") ? "111111" : "000000");
        waitFor("the refusal", () -> "wrong or expired SMS code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open and the user logged out.
        assertFalse(login.isFinishing());
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
    }

    @Test
    public void emptyPhoneOrCodeShowsItsToast() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register screen uses the login screen's ids for its phone field and code button, so
        // one loop covers both screens.
        for (Activity screen : new Activity[]{login, register}) {
            int button = screen == login ? R.id.login_Button : R.id.register_Button;
            screen.findViewById(R.id.login_codeButton).performClick();
            // Both fields empty: the code button and the submit button each show toast1.
            assertEquals(screen.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
            screen.findViewById(button).performClick();
            assertEquals(screen.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
            type(screen, R.id.login_phoneEditText, "12345678");
            screen.findViewById(button).performClick();
            // Phone typed but no code: submitting shows toast2 instead.
            assertEquals(screen.getString(R.string.toast2), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
    }

    @Test
    public void registerWithInviteCodeThenSkipTheProfile() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.register_Button).performClick();
        // RegisterActivity is built from the intent the login screen sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
        type(register, R.id.login_phoneEditText, "12345670");
        register.findViewById(R.id.login_codeButton).performClick();
        type(register, R.id.login_codeEditText, smsCode("85512345670", "register"));
        type(register, R.id.register_yaoqinEditText, "dara51");
        register.findViewById(R.id.register_Button).performClick();
        // Registering finishes both the register screen and the login screen under it, and it
        // stores the new user with the 855-prefixed mobile.
        waitFor("the profile screen", register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("85512345670", UserInfoManage.getInstance().getUserInfo().getUser().getMobile());

        Intent next = nextStarted(register);
        // Tag 1 marks the profile opened right after registering, where the skip button shows; the
        // profile opened after a login gets tag 3 and no skip button.
        assertEquals(1, next.getIntExtra("tag", 0));
        ModifyUserDataActivity profile = Robolectric.buildActivity(ModifyUserDataActivity.class, next).setup().get();
        View skip = profile.findViewById(R.id.jump_Button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(profile.isFinishing());
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
    }

    @Test
    public void completeTheProfileAfterLoginThenThePersonalCentre() throws Exception {
        // The user is registered through the API with only mobile and code, so the login through
        // the screen below leads to the profile with tag 3.
        call("/api/auth/sms_code?mobile=85512345671&type=register", null);
        call("/api/auth/register", "{\"mobile\":\"85512345671\",\"sms_code\":\"" + smsCode("85512345671", "register") + "\"}");
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.login_phoneEditText, "12345671");
        login.findViewById(R.id.login_codeButton).performClick();
        logIn(login, smsCode("85512345671", "login"));
        waitFor("the login", login::isFinishing);
        Intent next = nextStarted(login);
        assertEquals(3, next.getIntExtra("tag", 0));

        ModifyUserDataActivity profile = Robolectric.buildActivity(ModifyUserDataActivity.class, next).setup().get();
        // The profile fills in the phone field asynchronously, so the test edits the fields only
        // once the mobile shows there.
        waitFor("the user", () -> text(profile, R.id.modifyuser_phoneEditText).equals("85512345671"));
        assertEquals(View.GONE, profile.findViewById(R.id.jump_Button).getVisibility());
        View confirm = profile.findViewById(R.id.confirm_Button);
        confirm.performClick();
        // With no name, toast3 is shown.
        assertEquals(profile.getString(R.string.toast3), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.modifyuser_nameEditText, "Sokha");
        confirm.performClick();
        // With a name but no gender or email, toast4 is shown.
        assertEquals(profile.getString(R.string.toast4), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.modifyuser_phoneEditText, "");
        confirm.performClick();
        // An empty phone gives toast1 even though the problem behind toast4 is still there, so the
        // phone check runs first.
        assertEquals(profile.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.modifyuser_phoneEditText, "85512345671");
        profile.findViewById(R.id.modifyuser_SexFemale).performClick();
        type(profile, R.id.modifyuser_codeEditText, "sokha@example.com");
        confirm.performClick();
        waitFor("the personal centre", profile::isFinishing);
        assertEquals(PersonalActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        LoginBean user = UserInfoManage.getInstance().getUserInfo();
        // Picking female is expected to store gender 2.
        assertEquals("Sokha 2 sokha@example.com", user.getUser().getName() + " " + user.getUser().getGender() + " " + user.getUser().getEmail());
        // mToken takes the new user's token before the API read, which must return the name saved
        // through the screen.
        mToken = user.getToken();
        assertEquals("Sokha", call("/api/user/info", null).getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void logOutFromTheSettingsBackToTheMap() throws Exception {
        signIn("85512345678");
        // MainActivity is built first so the test can check that it outlives the logout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.setting_button).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(personal)).setup().get();
        settings.findViewById(R.id.outButton).performClick();
        CenterPopuWindow popup = settings.getPopupWindow(BaseActivity.TAG_WINDOW_CENTER);
        assertTrue(popup.isShowing());
        // Confirming in the centre popup with the window_text2 button logs the user out straight
        // away and finishes both the settings and personal screens.
        findText(popup.getPopupWindow().getContentView(), settings.getString(R.string.window_text2)).performClick();
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(settings.isFinishing() && personal.isFinishing());
        assertFalse(main.isFinishing());
        // The server is polled until the request for the user info answers with error 401.
        waitFor("the token's end", () -> call("/api/user/info", null).get("error").getAsInt() == 401);
    }

    @Test
    public void error401WithAMessageLogsOutEverywhere() throws Exception {
        signIn("85512345678");
        // Replacing the stored token makes the profile screen's first request fail with 401.
        UserInfoManage.getInstance().modifyUserAttribute("token", "ended");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ModifyUserDataActivity profile = Robolectric.buildActivity(ModifyUserDataActivity.class, ModifyUserDataActivity.getIntent(personal, 3)).setup().get();
        waitFor("the forced logout", profile::isFinishing);
        // A forced logout shows toast12, clears the login state, finishes the personal screen
        // under the profile and starts MainActivity.
        assertEquals(profile.getString(R.string.toast12), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(personal.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    private void pickCountry(Activity screen, int row) {
        screen.findViewById(R.id.phoneType).performClick();
        // The country list sits in the latest popup window.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.common.library.R.id.RecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // The test measures the list at 480 wide and at most 800 tall and lays it out itself; a
        // RecyclerView that has had no layout pass has bound no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private void logIn(LogInActivity login, String code) {
        // The code is typed before the login button is clicked, because the click reads both
        // fields.
        type(login, R.id.login_codeEditText, code);
        login.findViewById(R.id.login_Button).performClick();
    }
}
