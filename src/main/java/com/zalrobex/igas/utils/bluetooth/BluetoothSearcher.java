/*
 * Static state and helpers that run Bluetooth discovery for devices whose names contain "GoldCard"
 * and pass them to BlueHandler. init must run first: it registers the ACTION_FOUND receiver, takes
 * the default adapter, and creates the device list and handler. release undoes this and switches
 * Bluetooth off. searchDevice queues any saved MAC and starts a timer that runs discovery every
 * RETRY_TIME ms for RETRY_CNT rounds, then posts COUNTDOWN. Each newly added device posts
 * DEV_FOUND. A failed connect calls reSearchDevice, and a successful one stores the MAC through
 * saveMac.
 */
package com.zalrobex.igas.utils.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothSearcher {

    /**
     * RETRY_CNT limits both the discovery rounds here and the connect attempts in BlueHandler;
     * RETRY_TIME is the gap between rounds in ms.
     */
    public final static int RETRY_CNT = 3;
    public static final int RETRY_TIME = 10000;
    /**
     * Message.what codes that BlueHandler switches on.
     */
    public static final int COUNTDOWN = 1;
    public static final int DEV_FOUND = 99;
    public static final int OPEN_SUCCESS = 97;
    public static final int OPEN_FAILED = 98;

    public interface Callback{
        void btOpened(String mac,BluetoothSocket socket);
        void btCountdown();
    }

    static BluetoothAdapter mBluetoothAdapter;
    private static BroadcastReceiver broadcastReceiver;
    /**
     * Found devices, oldest first and without duplicates; addDevice appends and popDeviceAtIndex
     * removes. Null before init and after release.
     */
    private static List<BluetoothDevice> deviceList;

    /**
     * Gates the receiver: results that arrive while not searching are ignored.
     */
    private static boolean isSearching = false;
    private static Timer retryTimer;

    /**
     * Rounds left for the current timer, decremented on the timer's thread.
     */
    private static int retryCnt;

    final static String[] BT_TYPE = new String[] { "UNKONW", "BR/EDR", "LE", "BR/EDR/LE" };

    public static BlueHandler bluehandler;
    private static String mac;

    /**
     * Used as both the preferences file name and the key inside it.
     */
    public static final String SP_MAC = "BTMAC";


    /******************************************************************************
     *
     * 说明 ：       初始化蓝牙
     *
     * 参数 ：       c - 上下文
     *
     ******************************************************************************/
    public static void init(Context c,Callback callback){
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if( isSearching ) {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Devices with no name are skipped, because a name is needed for the
                        // match.
                        if (device.getName() != null && device.getName().contains("GoldCard")) {
                            addDevice(device);
                        }
                    }
                }
            }
        };

        // The receiver stays registered until release; isSearching, not registration, decides
        // whether results count.
        c.registerReceiver(broadcastReceiver,new IntentFilter(BluetoothDevice.ACTION_FOUND));

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceList = new ArrayList<>();
        bluehandler = new BlueHandler(callback);
    }

    public static void release(Context c){
        if(bluehandler != null)
            bluehandler.stop();
        stopRetryTimer();
        if(broadcastReceiver != null)
            c.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;

        if( isSupportBluetooth() )
            BluetoothSearcher.mBluetoothAdapter.disable();


        mBluetoothAdapter = null;


        deviceList = null;
    }

    public static void saveMac(Context c, String mac) {
        if( c != null ) {
            SharedPreferences preferences = c.getSharedPreferences(SP_MAC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(SP_MAC,mac);

            editor.commit();
        }
    }

    /**
     * True only when there is an adapter and it reports an address.
     */
    public static boolean isSupportBluetooth(){
        return  mBluetoothAdapter != null && mBluetoothAdapter.getAddress() != null;
    }
    public static boolean isOpen(){
        return mBluetoothAdapter == null ? false : mBluetoothAdapter.isEnabled();
    }

    public static BluetoothDevice getRemoteDevice( String mac ){
        return mBluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * Switches Bluetooth on if needed, then queues the device with the given MAC directly, so a
     * saved device is tried without waiting for discovery.
     */
    public static void getDevice(String mac) {

        if( isSupportBluetooth() ) {
            if (!mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.enable();
        }

        if( mBluetoothAdapter != null ){
            addDevice(mBluetoothAdapter.getRemoteDevice(mac));
        }

    }


    private static void reload() {
        if(deviceList != null)
            deviceList.clear();
    }

    private static void initRetryTimer(){
        Log.e("","initRetry");
        // Cancels any earlier timer first, so only one schedule counts down the shared retryCnt.
        stopRetryTimer();
        retryCnt = RETRY_CNT;
        retryTimer = new Timer();
        // Example: with RETRY_CNT 3 and RETRY_TIME 10000, discovery starts at 0, 10 and 20 s. The
        // run at 30 s finds the count at 0, posts COUNTDOWN and cancels the timer.
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if( retryCnt-- > 0) {
                    Log.e(this.getClass().toString(), "startDiscovery");
                    mBluetoothAdapter.startDiscovery();
                }
                else {
                    Log.e(this.getClass().toString(), "startDiscoveryCountdown");
                    bluehandler.sendEmptyMessage(COUNTDOWN);
                    stopRetryTimer();
                }
            }
        }, 0, RETRY_TIME);
    }

    private static void stopRetryTimer(){
        Log.e("","stopRetry");
        if( retryTimer != null )
            retryTimer.cancel();
        retryTimer = null;
    }

    public static boolean searchDevice(Activity c){

        boolean result = false;

        // The permission request does not wait for an answer; the search goes ahead either way.
        ActivityCompat.requestPermissions(c,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},0);
        // Continues when there is no usable adapter, when Bluetooth is already on, or when enable
        // accepts the request. It returns false only when a supported adapter refuses to enable.
        if( !isSupportBluetooth() || mBluetoothAdapter.isEnabled() || mBluetoothAdapter.enable() ) {
            SharedPreferences preferences = c.getSharedPreferences(BluetoothSearcher.SP_MAC, Context.MODE_PRIVATE);
            mac = preferences.getString(BluetoothSearcher.SP_MAC, "");

            // An empty string means no MAC has been saved yet.
            if (!mac.equals("")) {
                getDevice(mac);
                Log.e("","device "+mac);
            }

            // Without a supported adapter no discovery timer runs.
            if (isSupportBluetooth())
                initRetryTimer();

            isSearching = true;
            result = true;

        }
        return result;
    }

    /**
     * Applies the same gate as searchDevice but does not queue the saved MAC again.
     */
    public static boolean reSearchDevice(){
        boolean result = true;

        if( !isSupportBluetooth() || mBluetoothAdapter.isEnabled() ||  mBluetoothAdapter.enable()) {
            if (isSupportBluetooth())
                initRetryTimer();

            isSearching = true;

        }else
            result = false;
        return result;
    }

    public static void stopSearchDevice() {

        stopRetryTimer();

        if( isSupportBluetooth() && isOpen() ) {
            mBluetoothAdapter.cancelDiscovery();// 取消查找
            stopRetryTimer();
        }

        // Clearing the list drops devices that were found but not yet connected.
        reload();

        isSearching = false;
    }

    public static List<BluetoothDevice> getDeviceList(){
        return deviceList;
    }

    /**
     * Returns null for a missing list, an index out of range or a null entry. Example: index 0 on
     * [A, B] returns A and leaves [B].
     */
    public static BluetoothDevice popDeviceAtIndex(int index){

        BluetoothDevice device = null;
        if( deviceList != null && index < deviceList.size() && index >= 0 ){
            device = deviceList.get(index);
            if( device != null ) deviceList.remove(index);
        }

        return device;
    }

    private static void addDevice( BluetoothDevice device ){
        // contains relies on BluetoothDevice.equals, which compares addresses, so a device seen
        // again in later rounds is not queued or announced twice while it is still listed.
        if( !deviceList.contains(device) ) {
            deviceList.add(device);
            if(bluehandler != null)
                bluehandler.sendEmptyMessage(DEV_FOUND);
            else
                System.out.println("BluetoothSearcher Handler be null");
        }
    }

}
