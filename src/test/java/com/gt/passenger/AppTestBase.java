package com.gt.passenger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.manage.ConfigManage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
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
    /** The token of the last sign-in, sent with every call. */
    protected String mToken;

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
    protected LoginBean signIn(String mobile) {
        call("/api/auth/sms_code?mobile=" + mobile + "&type=login", null);
        JsonObject body = new JsonObject();
        body.addProperty("login_model", "sms_code");
        body.addProperty("mobile", mobile);
        body.addProperty("sms_code", smsCode(mobile, "login"));
        LoginBean bean = new Gson().fromJson(call("/api/auth/login", body.toString()).get("data"), LoginBean.class);
        UserInfoManage.getInstance().setUserInfo(bean);
        mToken = bean.getToken();
        return bean;
    }

    /** The configuration as the start screen stores it. */
    protected void loadConfig() {
        ConfigManage.getInstance().setConfigBean(new Gson().fromJson(call("/api/configuration", "{}").get("data"), ConfigBean.class));
    }

    /** One POST to the backend stand-in, outside the app, with mToken; the reply. */
    protected JsonObject call(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + mServer.port() + path).openConnection();
            connection.setRequestMethod("POST");
            if (mToken != null) {
                connection.setRequestProperty("Authorization", mToken);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The SMS code of this type that the stand-in's gateway sent to this mobile, once there is one. */
    protected String smsCode(String mobile, String type) {
        String path = "/stub/sms?mobile=" + mobile + "&type=" + type;
        waitFor("an SMS code to " + mobile, () -> call(path, null).get("error").getAsInt() == 0);
        return call(path, null).getAsJsonObject("data").get("code").getAsString();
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

    /** The first list below root. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** Row pos of the first list below root, as the list shows it. */
    public static View row(View root, int pos) {
        RecyclerView list = list(root);
        list.scrollToPosition(pos);
        waitFor("row " + pos, () -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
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
