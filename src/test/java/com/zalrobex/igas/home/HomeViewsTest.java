/*
 * Robolectric tests of HomeActivity's moving parts: carousel paging and taps, pull to refresh, the
 * scroll-driven title fade, the two animation helpers, and the resend of card-write results kept
 * by SyncCardResultUtil. Most tests start from HomePageTest.home; the resend test overrides the
 * shared backend's meter/syncWriteResult and restores CardApi's handlers afterwards.
 */
package com.zalrobex.igas.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.zalrobex.igas.*;
import com.zalrobex.igas.activity.*;
import com.zalrobex.igas.backend.*;
import com.zalrobex.igas.utils.*;
import com.zalrobex.igas.utils.animation.*;
import com.zalrobex.igas.view.CycleViewPager;
import com.zalrobex.igas.view.pulltorefresh.PullToRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Carousel, pull to refresh, the title fade, the animations and the write-result resend. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {

    @Test
    public void carouselWrapsAdvancesAndOpensTheAdsPage() {
        TestSupport.login("U1001");
        // Only create() runs at first, so the page listener is in place before start and resume
        // let the carousel turn.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = c.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.fragment_cycle_viewpager_content);
        // Each frame of the page's 1 s fades moves the clock while the looper idles, so the
        // carousel may have turned before the data is seen: pages are logged with their time.
        List<long[]> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(new long[] {position, SystemClock.uptimeMillis()});
            }
        });
        c.start().postCreate(null).resume().visible();
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // With four pages, the asserts below expect selecting end page 3 to land on page 1 and end
        // page 0 on page 2, so the ends wrap round.
        assertEquals(4, pager.getAdapter().getCount());
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, selected.get(0)[0]);
        assertEquals(2, selected.get(1)[0]);
        // The gap comes from the logged times, not from the 2000 ms idled; e.g. selections logged
        // at 5000 and 7010 ms give 2010, inside the allowed 2000 to 2049.
        long turn = selected.get(1)[1] - selected.get(0)[1];
        assertTrue("turned after " + turn + " ms", turn >= 2000 && turn < 2050);
        // The fades' frames still move the clock while the taps below idle: no turn may come between.
        ((CycleViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)).setWheel(false);
        pager.setCurrentItem(3, false);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1, false);
        tap(home, home.findViewById(R.id.crycleLayout)); // the content's window onto the carousel
        // Page 1's ad opens the gas record page; page 2's opens a view intent for base_url
        // followed by ad/safety.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(GasRecordActivity.class.getName(), page.getComponent().getClassName());
        pager.setCurrentItem(2, false);
        tap(home, home.findViewById(R.id.crycleLayout));
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(home.getString(R.string.base_url) + "ad/safety", link.getDataString());
    }

    /** A finger's tap on the lower part of the view, through the window. */
    private static void tap(HomeActivity home, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 0.8f;
        long now = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later at the same spot, makes a click rather than a drag; the idle
        // lets the click handler run.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(home.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesAndChecksRedPacketsAgainPullUpEnds() {
        // This class has no reset hook, so the red-packet flag is cleared here to get the first
        // check and its toast.
        GoldUtil.getGoldUtils().setIsAlreadyCheckRedForHome(false);
        ActivityController<HomeActivity> c = HomePageTest.home("U1001");
        HomeActivity home = c.get();
        ShadowToast.reset();
        // Asking for a refresh and resuming reloads the user info, which replaces App's object, so
        // the identity change below marks the reload done.
        GoldUtil.getGoldUtils().setNeedRefresh(true);
        c.pause().resume();
        Object before = App.getInstance().getUserRelatedInfo();
        TestSupport.waitFor(() -> App.getInstance().getUserRelatedInfo() != before);
        assertEquals(0, ShadowToast.shownToastCount()); // checked once only

        PullToRefreshLayout pull = home.findViewById(R.id.pullToRefreshLayout);
        View title = home.findViewById(R.id.titleLayout);
        // Pulling down 400 px without letting go hides the title bar; the release refreshes,
        // brings the title back and runs the red-packet check again.
        drag(pull, 0, 400, false);
        assertEquals(View.GONE, title.getVisibility());
        drag(pull, 0, 400, true);
        TestSupport.waitFor(() -> title.getVisibility() == View.VISIBLE);
        TestSupport.waitFor(() -> "您有2个红包未使用".equals(ShadowToast.getTextOfLatestToast()));

        View scroll = home.findViewById(R.id.scrollView);
        // 100000 is meant to pass any content height, so the content sits at its end; pulling up
        // then moves it above the top, and the release puts it back at 0.
        scroll.scrollTo(0, 100000);
        drag(pull, 400, 0, false);
        assertTrue(scroll.getTop() < 0);
        drag(pull, 400, 0, true);
        assertEquals(0, scroll.getTop());
    }

    /**
     * An unreleased call sends DOWN at from and MOVE to to; a releasing call sends only UP at to,
     * so one gesture is two calls. Each call then moves the clock 100 ms for the layout's timed
     * steps.
     */
    private static void drag(View v, float from, float to, boolean release) {
        long t = SystemClock.uptimeMillis();
        if (!release) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        } else {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, to, 0));
        }
        shadowOf(v.getContext().getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void titleFadesInWhileTheContentScrollsOverTheCarousel() {
        HomeActivity home = HomePageTest.home("U1001").get();
        View title = home.findViewById(R.id.titleText);
        View cycle = home.findViewById(R.id.crycleLayout);
        assertEquals(0f, title.getAlpha(), 0.01f);
        // over is how far the content scrolls before the carousel is wholly behind the title bar;
        // the asserts expect alpha to follow scroll / over, e.g. 400 px and 50 px give over 350,
        // so a scroll of 175 gives 0.5, and from 350 on it stays at 1.
        int over = cycle.getHeight() - home.findViewById(R.id.titleLayout).getHeight();
        home.findViewById(R.id.scrollView).scrollTo(0, over / 2);
        assertEquals(0.5f, title.getAlpha(), 0.02f);
        home.findViewById(R.id.scrollView).scrollTo(0, over + 10);
        assertEquals(1f, title.getAlpha(), 0.01f);
        assertEquals(255, home.findViewById(R.id.titleLayout).getBackground().getAlpha());
    }

    @Test
    public void titleFadeLeavesOtherPagesBarsAndButtonsGreen() {
        HomeActivity home = HomePageTest.home("U1001").get();
        // Drawables made from one resource share state, so a fade that changed a shared background
        // would also tint other pages; LoginActivity's bar and button must keep 0xFF1AAD5B.
        home.findViewById(R.id.scrollView).scrollTo(0, 45);
        assertTrue(home.findViewById(R.id.titleLayout).getBackground().getAlpha() < 255);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View bar = (View) login.findViewById(R.id.topMenuTitleTv).getParent();
        assertEquals(0xFF1AAD5B, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0xFF1AAD5B, ((ColorDrawable) login.findViewById(R.id.loginBtn).getBackground()).getColor());
    }

    @Test
    public void animationsShowTheViewAndReportTheirEnd() {
        View view = new View(App.getInstance());
        AtomicInteger ended = new AtomicInteger();
        // Both animations run on one view together; each must show it at once, end at full alpha
        // and scale within a second of clock, and call its listener once, hence a count of 2.
        new FadeInAnimation(view).setListener(a -> ended.incrementAndGet()).animate();
        new ScaleInAnimation(view).setDuration(300).setListener(a -> ended.incrementAndGet()).animate();
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
        assertEquals(2, ended.get());
    }

    @Test
    public void failedWriteResultsAreSentAgainUntilTheServerTakesThem() {
        Backend b = TestSupport.backend();
        AtomicInteger calls = new AtomicInteger();
        // The first call fails with code 300001, so the result must stay pending; the next page
        // build sends it again, and the ok answer clears it.
        b.register("meter/syncWriteResult", p -> calls.incrementAndGet() == 1
                ? Backend.fail("300001", "同步失败") : Backend.ok(p.get("transactionBatchNum")));
        try {
            SyncCardResultUtil.addWriteCardResult(Collections.singletonMap("transactionBatchNum", "T0001"));
            HomePageTest.home("U1001");
            TestSupport.waitFor(() -> calls.get() == 1);
            assertTrue(pending().contains("T0001"));
            HomePageTest.home("U1001");
            TestSupport.waitFor(() -> !pending().contains("T0001"));
        } finally {
            // Puts back CardApi's handler, which also marks the order written; this override never
            // touches the orders.
            CardApi.register(b);
        }
    }

    /**
     * The raw stored string is searched for the batch number; it is empty when nothing was stored.
     */
    private static String pending() {
        return App.getInstance().getSharedPreferences("SYNC_CARD_RESULT", Context.MODE_PRIVATE).getString("pending", "");
    }
}
