/*
 * Robolectric tests of WriteCardActivity writing a paid order onto an IC card, with the test
 * acting as the Bluetooth card reader. Each test adds an order to the backend data with `order`,
 * attaches a CardReaderDevice to the socket for the reader's MAC with `attach`, and opens the
 * page. It uses `start`, which saves that MAC so the page connects directly, or `build` when the
 * reader must be found by a discovery broadcast. Tests then wait for the bottom button to become
 * enabled with its final label, and check the card bytes, the order's written flag, the toasts and
 * the progress list. Every built page is kept in `pages` and destroyed after the test.
 */
package com.zalrobex.igas.card;

import static com.zalrobex.igas.TestSupport.backend;
import static com.zalrobex.igas.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.goldcard.lib.bluetooth.BluetoothConnection;
import com.goldcard.lib.bluetooth.BtCardReader;
import com.goldcard.lib.bluetooth.CardReaderDevice;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.activity.seltaza.WriteCardActivity;
import com.zalrobex.igas.backend.Backend;
import com.zalrobex.igas.backend.CardApi;
import com.zalrobex.igas.enums.BizTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Writing an IC card through the Bluetooth reader; the test plays the reader device. */
@RunWith(RobolectricTestRunner.class)
public class WriteCardTest {
    /**
     * The reader's address. Both `socket()` and the saved BTMAC preference use it, so the page
     * connects to the device the test attached.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Source of batch numbers for `order`.
     */
    private static int orders;
    /**
     * Controllers of every page built, so that tearDown can destroy them; a test that removes one
     * destroys it itself.
     */
    private final List<ActivityController<WriteCardActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        backend();
        // The page and `socket()` both go through the default adapter, so it gets a local address
        // and is enabled before any test runs.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
        adapter.enable();
    }

    /** Ends the pages, so that no reader or connect thread of this test outlives it. */
    @After
    public void tearDown() {
        for (ActivityController<WriteCardActivity> page : pages) page.destroy();
    }

    /** A paid, unwritten order of 10 m3 for the meter; its batch number. */
    private static String order(String appMeterId) {
        JSONObject order = new JSONObject();
        // Pre-increment, so the first order gets TC1 and each later call gets the next number.
        order.put("transactionBatchNum", "TC" + (++orders));
        order.put("appMeterId", appMeterId);
        order.put("purchaseGas", "10.00");
        order.put("paid", true);
        order.put("written", false);
        backend().data().getJSONArray("orders").add(order);
        return order.getString("transactionBatchNum");
    }

    /** Meter M02's 102 card: 3 purchases, 5 m3; its security code derives from zone 0 bytes 16..17. */
    private static CardReaderDevice gcCard(byte[] securityCode) {
        // Zone 0 is 32 bytes with only bytes 16 and 17 set. The page derives the security code
        // from them, and the device accepts only the code passed in.
        byte[] zone0 = new byte[32];
        zone0[16] = 0x12;
        zone0[17] = (byte) 0xAB;
        // userData with 3 and 500 is the state before writing. After a 10 m3 order the tests
        // expect 4 and 1500: one more purchase, and 500 standing for 5 m3, so 1500 is 5 + 10 = 15
        // m3.
        return new CardReaderDevice().insert102(new byte[][]{zone0, CardApi.userData("10000002", "C0000002", 3, 500)}, securityCode);
    }

    /**
     * The code the device demands in the passing tests; `wrongSecurityCodeEndsTheWrite` gives the
     * device these two bytes in reverse order instead.
     */
    private static final byte[] GC_CODE = {(byte) 0xBA, 0x12};

    /** Meter M03's 4442 card: 3 purchases, 5 m3, at main memory 32..95. */
    private static byte[] memory4442(String userNo) {
        byte[] memory = new byte[256];
        // arraycopy needs userData to give at least 64 bytes.
        System.arraycopy(CardApi.userData(userNo, "C0000003", 3, 500), 0, memory, 32, 64);
        return memory;
    }

    private static BluetoothSocket socket() throws Exception {
        // Robolectric hands out one shared socket per remote device until
        // `ShadowBluetoothDevice.reset`, so this is the socket the page will get for MAC.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(BluetoothConnection.UUID);
    }

    private static CardReaderDevice attach(CardReaderDevice device) throws Exception {
        BluetoothSocket socket = socket();
        // The device reads what the page writes through the output sink and answers through the
        // input feeder.
        device.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        return device;
    }

    private ActivityController<WriteCardActivity> build(BizTypeEnum biz, String batch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCardActivity.class)
                .putExtra("biztype", biz).putExtra("transactionBatchNum", batch);
        // The controller is only built here, so a caller can set things such as the calling
        // activity before setup runs.
        ActivityController<WriteCardActivity> page = Robolectric.buildActivity(WriteCardActivity.class, intent);
        pages.add(page);
        return page;
    }

    /** The reader was used before: its MAC is saved. */
    private WriteCardActivity start(BizTypeEnum biz, String batch) {
        // commit rather than apply, so the MAC is stored before setup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("BTMAC", Context.MODE_PRIVATE).edit().putString("BTMAC", MAC).commit();
        return build(biz, batch).setup().get();
    }

    private static void waitForButton(WriteCardActivity page, String text) {
        // The label is a CharSequence, hence contentEquals. Requiring the button to be enabled as
        // well keeps a label on a disabled button from ending the wait.
        waitFor(() -> page.cardpayBtn.isEnabled() && text.contentEquals(page.cardpayBtn.getText()));
    }

    private static JSONObject orderOf(String batch) {
        // Linear search of the backend orders; a missing batch fails the test with the batch as
        // the message.
        for (Object o : backend().data().getJSONArray("orders")) {
            if (batch.equals(((JSONObject) o).getString("transactionBatchNum"))) return (JSONObject) o;
        }
        throw new AssertionError(batch);
    }

    private static boolean startedHome(WriteCardActivity page) {
        // Drains every started intent, skipping those without a component, and reports whether any
        // of them opened HomeActivity.
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && HomeActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static boolean written(String batch) {
        // fastjson's getBooleanValue gives false when the flag is absent.
        return orderOf(batch).getBooleanValue("written");
    }

    @Test
    public void writesGcCardWithDerivedSecurityCode() throws Exception {
        CardReaderDevice device = attach(gcCard(GC_CODE));
        String batch = order("M02");
        WriteCardActivity page = start(BizTypeEnum.IC, batch);

        // The button changes to the return-home label only after the write has finished.
        waitForButton(page, "回到首页");
        assertArrayEquals(CardApi.userData("10000002", "C0000002", 4, 1500), device.zones[1]);
        assertTrue(written(batch));
        assertEquals("写卡完成", page.progressAdapter.getItem(1).getTitle());
        assertTrue(page.progressAdapter.getItem(2).isFinish());

        // The return button opens home with exactly FLAG_ACTIVITY_CLEAR_TOP, since getFlags is
        // compared for equality.
        page.cardpayBtn.performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void writes4442CardFoundBySearch() throws Exception {
        // A 4442 card for user number 20000003, locked with the PSC that CardApi derives from
        // C0000003.
        CardReaderDevice device = attach(new CardReaderDevice().insert4442(memory4442("20000003"), CardApi.psc4442("C0000003")));
        String batch = order("M03");
        // Built without `start`, so no MAC is saved and the page must find the reader through
        // discovery.
        WriteCardActivity page = build(BizTypeEnum.ESLINKIC_IC, batch).setup().get();
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(reader).setName("GoldCard-R1");
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("GoldCard-R2");
        // two readers found at once: the first is connected
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));

        waitForButton(page, "回到首页");
        assertArrayEquals(CardApi.userData("20000003", "C0000003", 4, 1500), Arrays.copyOfRange(device.memory, 32, 96));
        assertTrue(written(batch));
        // The found reader's MAC is saved, so a later page would connect to it directly.
        assertEquals(MAC, page.getSharedPreferences("BTMAC", Context.MODE_PRIVATE).getString("BTMAC", ""));
    }

    @Test
    public void failedStepOffersRetryOnTheSameSocket() throws Exception {
        CardReaderDevice device = attach(new CardReaderDevice().insert4442(memory4442("20000003"), new byte[3]));
        String batch = order("M02");
        WriteCardActivity page = start(BizTypeEnum.IC, batch);

        waitForButton(page, "重试"); // a 4442 card in the 102 job: CHK102 fails
        assertEquals(page.errChk, ShadowToast.getTextOfLatestToast());
        // errChk ends with act1, while errCsc ends with act0, so the message suffix matches the
        // action the button then offers: retry here, return home there.
        assertTrue(page.errChk.endsWith(page.act1));

        // A 102 card is put into the same device, so the retry must go over the socket that is
        // still open.
        device.insert102(gcCard(GC_CODE).zones, GC_CODE);
        page.cardpayBtn.performClick();
        waitForButton(page, "回到首页");
        assertTrue(written(batch));
    }

    @Test
    public void wrongSecurityCodeEndsTheWrite() throws Exception {
        // The device expects the reversed bytes, so the code the page derives is refused.
        CardReaderDevice device = attach(gcCard(new byte[]{0x12, (byte) 0xBA}));
        WriteCardActivity page = start(BizTypeEnum.IC, order("M02"));

        waitForButton(page, "回到首页");
        assertEquals(page.errCsc, ShadowToast.getTextOfLatestToast());
        assertTrue(page.errCsc.endsWith(page.act0));
        // The refused compare leaves errorCounter at 2 and zone 1 unchanged, and the page offers
        // only the way home.
        assertEquals(2, device.errorCounter);
        assertArrayEquals(CardApi.userData("10000002", "C0000002", 3, 500), device.zones[1]);
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        attach(gcCard(GC_CODE));
        // An unknown batch is refused by the server; its message is toasted and retry is offered.
        WriteCardActivity page = start(BizTypeEnum.IC, "T-UNKNOWN");
        waitForButton(page, "重试");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        pages.remove(0).destroy();

        ShadowBluetoothDevice.reset(); // the one shared Robolectric socket was closed with the page
        CardReaderDevice device = attach(new CardReaderDevice().insert4442(memory4442("20000003"), CardApi.psc4442("C0000003")));
        String batch = order("M03");
        // The order is marked written beforehand, so the server refuses it with its
        // already-written message.
        orderOf(batch).put("written", true);
        page = start(BizTypeEnum.ESLINKIC_IC, batch);
        waitForButton(page, "重试");
        assertEquals("该订单已写卡", ShadowToast.getTextOfLatestToast());
        // errorCounter stays at 3, unlike the 2 left by the refused compare in
        // `wrongSecurityCodeEndsTheWrite`.
        assertEquals(3, device.errorCounter);
    }

    @Test
    public void acceptedOrderWithoutWriteDataFailsTheStep() throws Exception {
        CardReaderDevice device = attach(gcCard(GC_CODE));
        // Both card-data endpoints answer success with an empty body, so each card type gets an
        // accepted order with no write data.
        backend().register("meter/getCardData", p -> Backend.ok(new JSONObject()));
        backend().register("meter/check4442Data", p -> Backend.ok(new JSONObject()));
        try {
            WriteCardActivity page = start(BizTypeEnum.IC, order("M02"));
            waitForButton(page, "重试");
            // The page shows the common error and leaves zone 1 as it was.
            assertEquals(page.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
            assertArrayEquals(CardApi.userData("10000002", "C0000002", 3, 500), device.zones[1]);
            pages.remove(0).destroy();

            ShadowBluetoothDevice.reset();
            attach(new CardReaderDevice().insert4442(memory4442("20000003"), CardApi.psc4442("C0000003")));
            page = start(BizTypeEnum.ESLINKIC_IC, order("M03"));
            waitForButton(page, "重试");
            assertEquals(page.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // finally restores the normal CardApi handlers even when an assertion fails, so later
            // tests see the usual backend.
            CardApi.register(backend());
        }
    }

    @Test
    public void noAnswerTimesOutAndBackIsBlockedWhileWriting() throws Exception {
        String batch = order("M02");
        WriteCardActivity page = start(BizTypeEnum.IC, batch); // no device answers
        // The test waits until the write step has started before pressing back.
        waitFor(() -> "正在写卡中...".equals(page.progressAdapter.getItem(1).getTitle()));
        // Back is ignored while writing, so the page does not finish.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // Advancing the main looper by `BtCardReader.TIMEOUT` lets the reader's timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BtCardReader.TIMEOUT));
        assertEquals(page.errBtTimeout, ShadowToast.getTextOfLatestToast());
        assertTrue(page.cardpayBtn.isEnabled());

        // There was no reset, so the device attached now serves the same socket and the retry
        // completes the write.
        attach(gcCard(GC_CODE));
        page.cardpayBtn.performClick();
        waitForButton(page, "回到首页");
        assertTrue(written(batch));
    }

    @Test
    public void lostConnectionRescansAndWrites() throws Exception {
        // Taken before start, so this is the socket the page connects to first.
        BluetoothSocket first = socket();
        String batch = order("M02");
        WriteCardActivity page = start(BizTypeEnum.IC, batch);
        waitFor(first::isConnected);

        ShadowBluetoothDevice.reset(); // the next connection gets a new socket, with the reader on it
        CardReaderDevice device = attach(gcCard(GC_CODE));
        // Closing the feeder ends the first connection's input; the page then scans again and gets
        // the new socket.
        shadowOf(first).getInputStreamFeeder().close(); // the first connection is lost
        waitForButton(page, "回到首页");
        assertTrue(written(batch));
        // Byte 33 of zone 1 reads 4 after the write, in line with the 4 purchases in the full
        // userData checks.
        assertEquals(4, device.zones[1][33]);
    }

    @Test
    public void refusedSyncKeepsTheResultAndEndsTheWrite() throws Exception {
        attach(gcCard(GC_CODE));
        String batch = order("M02");
        // The sync endpoint now fails with a code and a message.
        backend().register("meter/syncWriteResult", p -> Backend.fail("900001", "同步失败"));
        try {
            WriteCardActivity page = start(BizTypeEnum.IC, batch);
            waitForButton(page, "回到首页");
            // Despite the refusal the write still ends, and the result is kept as pending in
            // SYNC_CARD_RESULT, with this batch included.
            assertTrue(page.getSharedPreferences("SYNC_CARD_RESULT", Context.MODE_PRIVATE).getString("pending", "").contains(batch));
        } finally {
            CardApi.register(backend());
        }
    }

    @Test
    public void emptyBatchNumberLeavesAtOnce() {
        // no reader saved: no connect thread outlives the pages
        WriteCardActivity page = build(BizTypeEnum.IC, "").setup().get();
        // An empty batch finishes the page at once and, with no caller, starts home.
        assertTrue(page.isFinishing());
        assertTrue(startedHome(page));
        pages.remove(0).destroy(); // one page at a time: the Bluetooth searcher is static

        ActivityController<WriteCardActivity> fromOrder = build(BizTypeEnum.IC, "");
        // With OrderDetailsActivity as the caller, the page finishes without opening home, so
        // control goes back to the order detail.
        shadowOf(fromOrder.get()).setCallingActivity(new ComponentName(fromOrder.get(), OrderDetailsActivity.class));
        page = fromOrder.setup().get();
        assertTrue(page.isFinishing());
        assertFalse(startedHome(page));
    }
}
