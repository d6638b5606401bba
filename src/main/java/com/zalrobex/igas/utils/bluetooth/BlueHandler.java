/*
 * Turns BluetoothSearcher's messages into connection attempts and callback calls, on the looper of
 * the thread that created it. A DEV_FOUND message takes the oldest queued device, stops discovery
 * and starts a worker thread that tries an RFCOMM connection up to RETRY_CNT times. The worker
 * reports back by posting OPEN_SUCCESS with the MAC, or OPEN_FAILED, to this same handler.
 * OPEN_SUCCESS saves the MAC and hands the socket to the callback, while OPEN_FAILED restarts
 * discovery. The callback is held weakly, so once it is collected or cleared by stop, countdown
 * and open reports are dropped.
 */
package com.zalrobex.igas.utils.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.goldcard.lib.bluetooth.BluetoothConnection;
import com.zalrobex.igas.App;

import java.lang.ref.WeakReference;

public class BlueHandler extends  Handler{

    private BluetoothDevice device;
    /**
     * Shared by the worker and handleMessage: each attempt replaces it, and OPEN_SUCCESS passes
     * whatever it holds at that moment.
     */
    private BluetoothSocket socket;
    private Thread thread;
    private WeakReference<BluetoothSearcher.Callback> callbackRef;
    /**
     * Volatile so the worker sees it cleared by stop or by a newer DEV_FOUND; it also marks
     * whether a freshly connected socket is still wanted.
     */
    private volatile  boolean isRunning = false;

    public BlueHandler(BluetoothSearcher.Callback callback){
        this.callbackRef = new WeakReference<BluetoothSearcher.Callback>(callback);

        Log.e("",callbackRef.get().toString());
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);

        BluetoothSearcher.Callback callback;
        switch (msg.what){
            // Posted by the searcher's retry timer once its discovery rounds are used up.
            case BluetoothSearcher.COUNTDOWN:
                callback = callbackRef.get();
                if( callback != null )
                    callback.btCountdown();
                break;
            case BluetoothSearcher.DEV_FOUND:
                // Takes the oldest found device. Returns null when the list is empty or has been
                // released; the device of a running connect thread is kept until that thread ends.
                BluetoothDevice found = BluetoothSearcher.popDeviceAtIndex(0);
                if( found != null ){
                    callback = callbackRef.get();
                    if( callback != null ){
                        // Stopping discovery also clears the searcher's device list, so other
                        // devices found in the same round are discarded.
                        BluetoothSearcher.stopSearchDevice();

                        // Keeps interrupting until the previous connect thread has exited, so only
                        // one thread uses the socket at a time. connect() ignores interrupts; closing
                        // its socket makes it return.
                        while( thread != null && thread.isAlive()){
                            isRunning = false;
                            thread.interrupt();
                            try{
                                if( socket != null )
                                    socket.close();
                            }catch (Exception e) {
                            }
                        }
                        thread = null;
                        device = found;
                        // Set only after the old worker has exited, so that worker cannot see the
                        // new true value and keep going.
                        isRunning = true;
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Gives the worker thread a looper of its own; its reports still
                                // go through this handler and are handled on the handler's thread.
                                Looper.prepare();
                                // Example: with RETRY_CNT 3 the attempts run with times 3, 2 and
                                // 1, each after a one-second sleep, so a silent device takes at
                                // least three seconds before OPEN_FAILED.
                                for(int times = BluetoothSearcher.RETRY_CNT;times>0 && isRunning;times--){
                                    try{
                                        Thread.sleep(1000);
                                        // Closes the previous attempt's socket before a new one
                                        // replaces the shared field.
                                        if( socket != null )
                                            socket.close();
                                        socket = device.createRfcommSocketToServiceRecord(BluetoothConnection.UUID);
                                        socket.connect();
                                        // Skips the report, and closes the socket, if stop() or a
                                        // newer device cleared the flag while connect() was blocking.
                                        if( isRunning) {
                                            String mac = device.getAddress();
                                            Message msg = obtainMessage();
                                            msg.what = BluetoothSearcher.OPEN_SUCCESS;
                                            msg.obj = mac;
                                            sendMessage(msg);
                                            isRunning = false;
                                        }else
                                            socket.close();
                                        break;
                                    }catch (Exception e) {
                                        // last attempt failed
                                        if( times <= 1 ) {
                                            isRunning = false;
                                            sendEmptyMessage(BluetoothSearcher.OPEN_FAILED);
                                        }
                                        System.err.println("connect socket failed");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        thread.start();
                    }

                }
                break;

            case BluetoothSearcher.OPEN_SUCCESS:
                // Storing the MAC lets the next searchDevice queue this device straight away.
                BluetoothSearcher.saveMac(App.getInstance(),(String)msg.obj);
                callback = callbackRef.get();
                if( callback != null )
                    callback.btOpened((String)msg.obj,socket);
                break;

            case BluetoothSearcher.OPEN_FAILED:
                // Failure loops back into timed discovery instead of being reported to the
                // callback.
                BluetoothSearcher.reSearchDevice();
                break;
                default:
                    break;
        }
    }

    /**
     * A running worker finishes its current attempt and then stops; a socket that connects after
     * this is closed rather than reported.
     */
    public void stop() {
        if( callbackRef != null ) callbackRef.clear();
        isRunning = false;
        thread = null;
    }
}
