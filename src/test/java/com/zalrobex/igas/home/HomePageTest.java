/*
 * Robolectric tests that log a user in, build HomeActivity against the in-process backend and
 * check what the page shows and starts: its views, toasts, alert dialogs, saved preferences and
 * started intents. home() is the shared entry, also used by HomeViewsTest. The GoldUtil singleton
 * and the backend's registered handlers outlive a test, so flags are reset around each test, and
 * any handler a test replaces is put back in a finally block.
 */
package com.zalrobex.igas.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalrobex.igas.*;
import com.zalrobex.igas.activity.*;
import com.zalrobex.igas.activity.seltaza.PayConfirmICActivity;
import com.zalrobex.igas.activity.seltaza.PayConfirmMecActivity;
import com.zalrobex.igas.backend.*;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.GoldUtil;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The home page's data (U1001 has meters M01..M04 of types 1..4; U1002 none) and its entries. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Runs both before and after each test because GoldUtil is a process-wide singleton: a
     * red-packet check already marked done would stop the next test's toast, and a city name left
     * set would carry over into it.
     */
    @Before
    @After
    public void resetFlags() {
        GoldUtil.getGoldUtils().setIsAlreadyCheckRedForHome(false);
        GoldUtil.getGoldUtils().getLocationBean().setCityName(null);
    }

    /**
     * Logs in, runs the activity through create, start and resume, then blocks until the nickname
     * is filled and the recommendation list has an adapter, the signs that both answers reached
     * the views. The controller is returned so tests can pause, resume or recreate the page.
     */
    static ActivityController<HomeActivity> home(String userId) {
        TestSupport.login(userId);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> text(c.get(), R.id.nickNameTxt).length() > 0
                && ((ListView) c.get().findViewById(R.id.goodsLv)).getAdapter() != null);
        return c;
    }

    /** Waits for cond while the clock runs (the city menu fades with delays). */
    static void waitTimed(HomeActivity home, BooleanSupplier cond) {
        TestSupport.waitFor(() -> {
            // Moving the clock 300 ms on each poll lets delayed posts such as the fade steps run;
            // an idle without time would only run what is already due.
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(300));
            return cond.getAsBoolean();
        });
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh item view with nothing to reuse, so a label can be read without the grid
     * being laid out; the item view is taken to be a TextView.
     */
    private static String menu(GridView menus, int i) {
        return ((TextView) menus.getAdapter().getView(i, null, menus)).getText().toString();
    }

    @Test
    public void homeShowsMeterBalanceRedPacketsCityMenusAndRecommendations() {
        // The red-packet toast appears because resetFlags left the check not yet done; the city
        // code 0991 saved here is also the cityCode extra the entry tests expect.
        HomeActivity home = home("U1001").get();
        TestSupport.waitFor(() -> text(home, R.id.gasBalanceTxt).length() > 0);
        assertEquals("物联网表-幸福小区3栋", text(home, R.id.nickNameTxt));
        assertEquals("12.5元", text(home, R.id.gasBalanceTxt));
        assertEquals("您有2个红包未使用", ShadowToast.getTextOfLatestToast());
        assertEquals("0991", home.getSharedPreferences("CITY_CODE", Context.MODE_PRIVATE).getString("currentCitycode", null));
        waitTimed(home, () -> home.findViewById(R.id.cityMenuLayout).getVisibility() == View.VISIBLE);
        GridView menus = home.findViewById(R.id.menuGv);
        assertEquals(3, menus.getAdapter().getCount());
        assertEquals("安检预约", menu(menus, 2));
        assertFalse(menus.getAdapter().getView(2, null, menus).isEnabled());
        assertTrue(menus.getAdapter().getView(0, null, menus).isEnabled());
        assertEquals(2, ((ListView) home.findViewById(R.id.goodsLv)).getAdapter().getCount());
    }

    @Test
    public void centrePanelShowsTheSavedMeterNoMeterAndZeroWithoutBalance() {
        Backend b = TestSupport.backend();
        // A meter id saved under currentAppMeterId/current before the page is built picks that
        // meter: M03 shows its own nickname and no balance line at all.
        App.getInstance().getSharedPreferences("currentAppMeterId", Context.MODE_PRIVATE).edit().putString("current", "M03").commit();
        HomeActivity home = home("U1001").get();
        assertEquals("老房子", text(home, R.id.nickNameTxt));
        assertEquals(View.GONE, home.findViewById(R.id.gasBalanceTxt).getVisibility());
        assertEquals("暂无表", text(home("U1002").get(), R.id.nickNameTxt));

        // Clearing the saved id returns to the default meter, whose balance comes from
        // meter/iotDetailInfo; an empty detail list must read as 0 yuan rather than hide the line.
        App.getInstance().getSharedPreferences("currentAppMeterId", Context.MODE_PRIVATE).edit().clear().commit();
        b.register("meter/iotDetailInfo/get", p -> Backend.ok(new JSONArray()));
        try {
            HomeActivity iot = home("U1001").get();
            TestSupport.waitFor(() -> "0元".equals(text(iot, R.id.gasBalanceTxt)));
        } finally {
            // register replaces a path's handler in the shared backend, so re-registering
            // HomeApi's handlers is what undoes the override for later tests.
            HomeApi.register(b);
        }
    }

    @Test
    public void chosenCityIsSavedShownAndItsMenusLoaded() {
        ActivityController<HomeActivity> c = home("U1001");
        HomeActivity home = c.get();
        home.findViewById(R.id.positionLayout).performClick();
        Intent choose = shadowOf(home).getNextStartedActivity();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        ((ListView) city.findViewById(R.id.cityLv)).performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        // Pausing and resuming the home page stands in for coming back from the chooser; the new
        // city is only expected after the resume.
        c.pause().resume();
        TestSupport.waitFor(() -> "克拉玛依".equals(text(home, R.id.positionText)));
        GridView menus = home.findViewById(R.id.menuGv);
        TestSupport.waitFor(() -> menus.getAdapter().getCount() == 1);
        assertEquals("维修服务", menu(menus, 0));
        assertEquals("0990", home.getSharedPreferences("CITY_CODE", Context.MODE_PRIVATE).getString("currentCitycode", null));

        // The second pick reuses the same chooser intent; for a city without menus the menu panel
        // must fade out to GONE, which needs clock time, hence waitTimed.
        city = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        ((ListView) city.findViewById(R.id.cityLv)).performItemClick(null, 2, 2); // no menus there
        c.pause().resume();
        TestSupport.waitFor(() -> "石河子".equals(text(home, R.id.positionText)));
        waitTimed(home, () -> home.findViewById(R.id.cityMenuLayout).getVisibility() == View.GONE);
    }

    @Test
    public void recommendationsHideWithoutAList() {
        Backend b = TestSupport.backend();
        // An ok answer with a null result means no list at all; both the recommendation block and
        // its divider line must hide.
        b.register("common/recommend", p -> Backend.ok(null));
        try {
            // home() is not used, since it waits for the recommendation list's adapter, which a
            // null result need not give.
            TestSupport.login("U1001");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestSupport.waitFor(() -> home.findViewById(R.id.recommendedLayout).getVisibility() == View.GONE);
            assertEquals(View.GONE, home.findViewById(R.id.recommendedLine).getVisibility());
        } finally {
            HomeApi.register(b);
        }
    }

    @Test
    public void userInfoErrorsShowTheServerMessageOrTheCommonError() {
        Backend b = TestSupport.backend();
        // Set directly rather than through TestSupport.login, so the page asks about a user id the
        // backend data lacks; the server's failure message must appear in an alert dialog.
        UserRelatedInfoPojo stranger = new UserRelatedInfoPojo();
        stranger.setUserId("U9999");
        App.getInstance().setUserRelatedInfo(stranger);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户不存在", shadowOf(dialog).getMessage().toString());

        // A throwing handler makes Backend.answer send HTTP 500 with no body, so there is no
        // server message and the common error toast is expected instead.
        b.register("user/getMeterAndAccountOfUser", p -> {
            throw new IllegalStateException("test: server down");
        });
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestSupport.waitFor(() -> home.getString(R.string.common_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            HomeApi.register(b);
        }
    }

    @Test
    public void userInfoArrivingAfterTheHomePageClosedIsDropped() throws Exception {
        Backend b = TestSupport.backend();
        TestSupport.login("U1001");
        Object user = JSON.toJSON(App.getInstance().getUserRelatedInfo());
        CountDownLatch closed = new CountDownLatch(1);
        long[] answered = {0};
        // The handler holds the answer back until the page is destroyed; while it waits the
        // backend's lock is held, so requests to other paths wait too.
        b.register("user/getMeterAndAccountOfUser", p -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            answered[0] = System.currentTimeMillis();
            return Backend.ok(user);
        });
        try {
            ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
            // Finish and the full pause, stop, destroy run before the latch opens, so the answer
            // arrives for a page that is gone.
            left.get().finish();
            left.pause().stop().destroy();
            // The wait then runs until 500 ms past the answer, giving the late result time to
            // reach the main looper.
            closed.countDown();
            // a crash on the main looper fails the wait
            TestSupport.waitFor(() -> answered[0] > 0 && System.currentTimeMillis() > answered[0] + 500);
        } finally {
            HomeApi.register(b);
        }

        home("U1001").recreate(); // turned while showing: the old page goes without a crash
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what its own
     * click started; the intent is returned for checks on its extras.
     */
    private static Intent click(HomeActivity home, int id, Class<?> expected) {
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void entriesOpenTheirPages() {
        HomeActivity home = home("U1001").get();
        assertEquals(3, click(home, R.id.feeQuery, PayConfirmMecActivity.class).getIntExtra("pos", -1));
        assertEquals(2, click(home, R.id.icCardPurchase, PayConfirmICActivity.class).getIntExtra("pos", -1));
        assertEquals(0, click(home, R.id.payImg, PayConfirmIOTActivity.class).getIntExtra("pos", -1));
        click(home, R.id.accountBind, MeterManagerActivity.class);
        click(home, R.id.gasMeterLayout, MeterManagerActivity.class);
        Intent record = click(home, R.id.gasRecordLayout, GasRecordActivity.class);
        assertEquals("物联网表-幸福小区3栋", record.getStringExtra("currentGasName"));
        assertEquals("A0001", record.getStringExtra("currentGasArchivesCode"));
        int[] ids = {R.id.onlineMessage, R.id.onlineCustomerService, R.id.serviceApply};
        String[] names = {"在线留言", "在线客服", "服务申报"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals("系统暂不支持" + names[i], ShadowToast.getTextOfLatestToast());
        }

        // For U1002, with no meters, the fee entry opens the meter list with the city code and an
        // empty list, while the pay and meter entries open the binding page.
        HomeActivity none = home("U1002").get();
        Intent list = click(none, R.id.feeQuery, MeterListActivity.class);
        assertEquals("0991", list.getStringExtra("cityCode"));
        assertTrue(((List<?>) list.getSerializableExtra("meterList")).isEmpty());
        assertEquals("0991", click(none, R.id.payImg, BindingMoreMeterActivity.class).getStringExtra("cityCode"));
        click(none, R.id.gasMeterLayout, BindingMoreMeterActivity.class);
    }
}
