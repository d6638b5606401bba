/*
 * Covers the IC-card purchase page, from the card read to the payment outcome. setUp logs in user
 * U1001, enables the Bluetooth adapter and saves the reader's MAC. It then wires a
 * CardReaderDevice, holding an inserted card, to the socket for that MAC. Each test opens the page
 * for one meter position and works the read dialog. PayPagesTest.order and waitForStarted then
 * place an order and catch the next page. PayApi.paid decides whether the payment is reported
 * done, and is reset after each test.
 */
package com.zalrobex.igas.activity;

import static com.zalrobex.igas.TestSupport.waitFor;
import static com.zalrobex.igas.activity.PayPagesTest.order;
import static com.zalrobex.igas.activity.PayPagesTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.goldcard.lib.bluetooth.BluetoothConnection;
import com.goldcard.lib.bluetooth.CardReaderDevice;
import com.zalrobex.igas.R;
import com.zalrobex.igas.TestSupport;
import com.zalrobex.igas.activity.seltaza.PayConfirmICActivity;
import com.zalrobex.igas.activity.seltaza.WriteCardActivity;
import com.zalrobex.igas.backend.CardApi;
import com.zalrobex.igas.backend.PayApi;
import com.zalrobex.igas.enums.BizTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The IC-card purchase page: card read dialog, order, payment, then the card write. */
@RunWith(RobolectricTestRunner.class)
public class PayCardTest {
    private static final String MAC = "00:11:22:33:44:55";
    private CardReaderDevice device;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("U1001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
        adapter.enable();
        // the reader was used before (its MAC is saved) and holds the card of meter M03 (pos 2)
        RuntimeEnvironment.getApplication().getSharedPreferences("BTMAC", Context.MODE_PRIVATE).edit().putString("BTMAC", MAC).commit();
        BluetoothSocket socket = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(BluetoothConnection.UUID);
        device = new CardReaderDevice().insert4442(card("20000003"), CardApi.psc4442("C0000003"));
        // The device reads what the page writes to the socket and feeds its answers into the
        // socket's input, so card commands are answered without hardware.
        device.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    @After
    public void tearDown() {
        // paid is static and shared by every test; clearing it keeps an earlier paid order from
        // making the next test's payment succeed.
        PayApi.paid = false;
    }

    private static byte[] card(String userNo) {
        // The card has 256 bytes of memory, all zero except the 64 bytes of user data copied in at
        // offset 32.
        byte[] memory = new byte[256];
        System.arraycopy(CardApi.userData(userNo, "C0000003", 3, 500), 0, memory, 32, 64);
        return memory;
    }

    private static PayConfirmICActivity open() {
        return open(PayConfirmICActivity.class, 2);
    }

    private static <T extends PayConfirmICActivity> T open(Class<T> page, int pos) {
        // The page learns which meter to use only from the pos extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("pos", pos);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void readCardThenPaidOrderGoesToWriteCard() {
        PayConfirmICActivity page = open();
        Dialog readDialog = ShadowDialog.getLatestDialog();
        // Pay stays disabled until a card has been read.
        assertFalse(page.findViewById(R.id.payBtn).isEnabled());
        readDialog.findViewById(R.id.readBtn).performClick();
        waitFor(() -> !readDialog.isShowing());
        assertTrue(page.findViewById(R.id.payBtn).isEnabled());

        Dialog payDone = order(page, "30");
        // Marking the order paid before the confirm button is pressed makes the page go on to the
        // card write.
        PayApi.paid = true;
        payDone.findViewById(R.id.sureTV).performClick();
        Intent write = waitForStarted(page);
        assertEquals(WriteCardActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(BizTypeEnum.ESLINKIC_IC, write.getSerializableExtra("biztype"));
        assertTrue(write.getStringExtra("transactionBatchNum").startsWith("T"));
    }

    @Test
    public void otherUsersCardIsRefusedAndReadCanBeRetried() {
        // Re-inserting replaces the card from setUp; this one carries another user number with the
        // same PSC.
        device.insert4442(card("20000004"), CardApi.psc4442("C0000003"));
        PayConfirmICActivity page = open();
        Dialog readDialog = ShadowDialog.getLatestDialog();
        TextView readBtn = readDialog.findViewById(R.id.readBtn);
        readBtn.performClick();
        TextView msgTV = readDialog.findViewById(R.id.msgTV);
        // A refused read turns the read button into a retry button and leaves the dialog open.
        waitFor(() -> "重试".contentEquals(readBtn.getText()));
        assertEquals("该卡不是当前用户的IC卡", msgTV.getText().toString());
        assertFalse(page.findViewById(R.id.payBtn).isEnabled());

        device.insert4442(card("20000003"), CardApi.psc4442("C0000003"));
        // The same dialog reads again once the right card is back in.
        readBtn.performClick();
        waitFor(() -> !readDialog.isShowing());
        assertTrue(page.findViewById(R.id.payBtn).isEnabled());
    }

    @Test
    public void closingTheReadDialogEndsTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a saved MAC the read has to search for the reader, which shows as a registered
        // ACTION_FOUND receiver.
        app.getSharedPreferences("BTMAC", Context.MODE_PRIVATE).edit().clear().commit();
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.readBtn).performClick();
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        assertTrue(shadowOf(app).hasReceiverForIntent(found));
        // Cancelling the dialog must unregister that receiver once the main looper has run.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(app).hasReceiverForIntent(found));
    }

    @Test
    public void gcPageUnpaidGoesToPayFailAndCancelledReadClosesPage() {
        // meter M02 (pos 1) of type METER_TYPE_ICMETER: a 102 card
        device.insert102(new byte[][]{new byte[32], CardApi.userData("10000002", "C0000002", 3, 500)}, new byte[2]);
        // This class is fully qualified because it is a different PayConfirmICActivity from the
        // one imported from the seltaza package.
        PayConfirmICActivity page = open(com.zalrobex.igas.activity.PayConfirmICActivity.class, 1);
        Dialog readDialog = ShadowDialog.getLatestDialog();
        readDialog.findViewById(R.id.readBtn).performClick();
        waitFor(() -> !readDialog.isShowing());
        // PayApi.paid stays false here, so confirming leads to the pay-fail page.
        order(page, "30").findViewById(R.id.sureTV).performClick();
        Intent fail = waitForStarted(page);
        assertEquals("com.seltaza.igas.ui.activity.ResultPayFailActivity", fail.getComponent().getClassName());
        assertEquals(BizTypeEnum.IC, fail.getSerializableExtra("business_type"));

        PayConfirmICActivity closed = open();
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling the read dialog on a freshly opened page closes the page itself.
        waitFor(closed::isFinishing);
    }
}
