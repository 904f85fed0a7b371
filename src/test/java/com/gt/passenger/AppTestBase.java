package com.gt.passenger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a free port with the HTTP setting pointed at
 * it, a signed-out user, and a wait that idles the main looper until a condition holds.
 */
public abstract class AppTestBase {

    protected BackendServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(0);
        System.setProperty("nohttp.redirect", "127.0.0.1:" + mServer.port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET);
        UserInfoManage.getInstance().cleanUserInfo();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Signs a registered user in as the login screen would (SMS code, then login) and stores the
     * reply where the app keeps it; for the jobs that need a signed-in user.
     */
    protected LoginBean signIn(String mobile) throws Exception {
        call("GET", "/api/auth/sms_code?mobile=" + mobile + "&type=login", null);
        JsonObject body = new JsonObject();
        body.addProperty("login_model", "sms_code");
        body.addProperty("mobile", mobile);
        body.addProperty("sms_code", mServer.lastSmsCode(mobile));
        JsonObject reply = JsonParser.parseString(call("POST", "/api/auth/login", body.toString())).getAsJsonObject();
        LoginBean bean = new Gson().fromJson(reply.get("data"), LoginBean.class);
        UserInfoManage.getInstance().setUserInfo(bean);
        return bean;
    }

    /** One request to the backend stand-in, outside the app; the reply's body. */
    protected String call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + mServer.port() + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started last, as a started activity of that class. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** What the TextView with this id below root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Text typed into the EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first view below root that shows exactly this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
