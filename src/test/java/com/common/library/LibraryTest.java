/*
 * Robolectric tests that run several library components the way the app uses them. They cover a
 * pressable layout's click rule, JSON list parsing, the tab line indicator's width split, a paged
 * list's reload after leaving and returning, and the drag list's touch handling once its data is
 * gone. Most tests build views directly on the application context, drive them with events made by
 * touch, and assert a count or a returned value.
 */
package com.common.library;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.net.bean.LanguageBean;
import com.common.library.tools.JSONTools;
import com.common.library.ui.fragment.BaseDrawRecyclerFragment;
import com.common.library.ui.view.ClickEffectLinearLayout;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.draw.DrawRecyclerLayout;
import com.common.library.ui.view.pager.ViewPagerLineIndicator;
import com.gt.passenger.ui.adapter.LanguageListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The library's views and tools as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The application context from Robolectric, which is enough for views that are never attached
     * to a window.
     */
    Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Builds one event at x = 10 and the given y, timed at the current uptime, so tests vary only
     * the action and the height.
     */
    static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void onlyAReleaseClicksAndAHolderWithoutListenerIgnoresClicks() {
        // A one-element array lets the lambda increment a count that it could not reassign as a
        // local.
        int[] clicks = {0};
        ClickEffectLinearLayout button = new ClickEffectLinearLayout(mContext);
        button.addOnClickListener(() -> clicks[0]++);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        button.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 30)); // a parent took the gesture
        // A cancelled press must not count as a click.
        assertEquals(0, clicks[0]);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 30));
        // Down followed by up on the same view counts exactly once.
        assertEquals(1, clicks[0]);

        FrameLayout item = new FrameLayout(mContext);
        TextView child = new TextView(mContext);
        child.setId(R.id.button);
        item.addView(child);
        // Registers by id only, with no listener object; the test passes as long as performClick
        // below does not throw, since nothing is asserted after it.
        new BaseViewHoder(item).setOnClickListener(R.id.button);
        child.performClick();
    }

    @Test
    public void buildTypeParsesElementsOfTheClass() {
        // buildType gives the list type for LanguageBean, so the JSON array parses into typed
        // elements.
        List<LanguageBean> list = JSONTools.fromJson("[{\"LanguageString\":\"English\"}]", JSONTools.buildType(LanguageBean.class));
        assertEquals("English", list.get(0).getLanguageString());
    }

    @Test
    public void lineIndicatorInflatedWithTabsSplitsTheWidthInFour() {
        ViewPagerLineIndicator indicator = new ViewPagerLineIndicator(mContext);
        // With a 400 px line width, a quarter is 100 px, the width the first tab must receive.
        indicator.setLineIndicatorWidth(400);
        indicator.addView(new TextView(mContext), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // onFinishInflate is protected and normally runs after XML inflation, so reflection calls
        // it on this view built in code.
        ReflectionHelpers.callInstanceMethod(indicator, "onFinishInflate");
        assertEquals(100, indicator.getChildAt(0).getLayoutParams().width);
    }

    /** A draw list that counts its requests and answers none. */
    public static class CountedList extends BaseDrawRecyclerFragment<LanguageBean> {
        /**
         * Counts request calls; none is answered, so the list never receives its first page.
         */
        int requests;

        @Override
        protected void request(int pageIndex) {
            requests++;
        }
    }

    @Test
    public void drawListLeftBeforeItsFirstPageCameAsksAgainOnReturn() {
        // setup drives the activity to resumed, so the fragment added next goes through its full
        // start.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CountedList list = new CountedList();
        list.setAdapter(new LanguageListAdapter(mContext));
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Lets posted work run so that the first request happens.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, list.requests);
        // Leaving and coming back with no page received must trigger a second request.
        host.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, list.requests);
    }

    @Test
    public void dragOnTheDrawListAfterItsDataWasCleared() {
        // One header row, held in a mutable list so the adapter count can later drop to zero.
        List<String> rows = new ArrayList<>(List.of("header"));
        RecyclerView list = new RecyclerView(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                FrameLayout item = new FrameLayout(mContext);
                View draw = new View(mContext);
                draw.setId(R.id.button);
                // The view with id button inside each row is the part the layout treats as
                // draggable through setDrawViewid.
                item.addView(draw, new FrameLayout.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(item) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return rows.size(); }
        });
        DrawRecyclerLayout layout = new DrawRecyclerLayout(mContext);
        layout.setRecyclerView(list, manager);
        layout.setDrawViewid(R.id.button);
        // Measure and layout give the row real bounds, so the down at y = 10 lands on it.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        layout.onTouch(list, touch(MotionEvent.ACTION_DOWN, 10)); // the header view is cached

        // The data is cleared and the list is laid out again, while the layout may still hold the
        // header from the down event.
        rows.clear();
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // A move of 50 px after the clear must not be consumed, so no drag starts on a row that no
        // longer exists.
        assertEquals(false, layout.onTouch(list, touch(MotionEvent.ACTION_MOVE, 60)));
    }
}
