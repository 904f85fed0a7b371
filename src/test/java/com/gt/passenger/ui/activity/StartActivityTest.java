/*
 * Checks the start screen against a local test backend. It fetches the configuration, stores it
 * both in ConfigManage and in preferences, then opens MainActivity and finishes itself. The first
 * test follows that path into the map screen. The second checks that an attribute written with no
 * configuration stored is kept in preferences. The third stops the server so the fetch fails, then
 * starts a new one and retries from the error popup.
 */
package com.gt.passenger.ui.activity;

import android.content.Intent;

import com.common.library.tools.PreferenceTools;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.gt.passenger.AppTestBase;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.ui.activity.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestBase {

    @Test
    public void startFetchesAndStoresTheConfigurationThenOpensTheMapInState1() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The configuration arrives asynchronously, so the next screen is queued only after the
        // reply is handled; asserting at once would find nothing.
        waitFor("the next screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = nextStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // This id has to match what the backend's configuration carries, which shows the reply was
        // parsed into the bean.
        assertEquals("5", ConfigManage.getInstance().getConfigBean().getRun_citys().get(0).get_id());
        // The raw reply kept under "ConfigParam" is what a later start can read back without the
        // network.
        assertTrue(PreferenceTools.getInstance().readPreferences("ConfigParam", "").contains("run_citys"));

        // The intent the start screen sent is reused, so MainActivity opens exactly as it would
        // after the start screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("map state 1", () -> main.mCarMapView.mMapState == 1);
    }

    @Test
    public void anAttributeChangedBeforeAnyConfigurationIsStoredIsKept() {
        ConfigManage.getInstance().cleanConfigBean();
        ConfigManage.getInstance().modifyConfigAttribute("run_citys", new ArrayList<>(List.of(new ConfigBean.RunCitysBean("5", "1", "Phnom Penh", 1))));
        // With the cached bean cleared, this read passes only if modifyConfigAttribute also wrote
        // the attribute to preferences.
        ReflectionHelpers.setField(ConfigManage.getInstance(), "mConfigBean", null); // read back from the preferences
        assertEquals("Phnom Penh", ConfigManage.getInstance().getConfigBean().getRun_citys().get(0).getName());
    }

    @Test
    public void errorPopupRetriesTheConfiguration() throws Exception {
        // With the server down, the configuration request fails, and the start screen must stay
        // put and show its popup.
        mServer.stop();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        CenterPopuWindow popup = start.getPopupWindow(BaseActivity.TAG_WINDOW_CENTER);
        waitFor("the error popup", popup::isShowing);
        assertTrue(shadowOf(start).peekNextStartedActivity() == null);

        // Port 0 lets the system pick a free port, which is why the redirect property is set again
        // from the new port.
        mServer = BackendServer.start(0);
        System.setProperty("nohttp.redirect", "127.0.0.1:" + mServer.port());
        findText(popup.getPopupWindow().getContentView(), start.getString(R.string.window_text1)).performClick();
        waitFor("the map screen", () -> shadowOf(start).peekNextStartedActivity() != null);
    }
}
