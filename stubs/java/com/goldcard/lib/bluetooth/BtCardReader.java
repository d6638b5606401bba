package com.goldcard.lib.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the card reader maker's SDK (outside code): the IC-card reader's command API on
 * the app side. Each command is one text line "NAME arg..." written to the BluetoothSocket; the
 * reader device (CardReaderDevice stands in for it) answers one line "NAME OK [hex]" or
 * "NAME ERR code". Answers reach the Listener on the main thread; no answer within TIMEOUT ms gives
 * onTimeout, a socket that is not connected, closed or broken gives onDisconnect.
 */
public class BtCardReader {
    public static final long TIMEOUT = 5000;

    public interface Listener {
        void onAnswer(byte[] data);

        void onError(String code);

        void onTimeout();

        void onDisconnect();
    }

    private final BluetoothSocket socket;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Thread readThread;
    private volatile boolean closed;
    private boolean lost;
    /** The command waiting for its answer; answers to other (earlier) commands are dropped. */
    private String pending;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            pending = null;
            listener.onTimeout();
        }
    };

    public BtCardReader(BluetoothSocket socket, Listener listener) {
        this.socket = socket;
        this.listener = listener;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readAnswers();
            }
        }, "BtCardReader");
        readThread.setDaemon(true);
        readThread.start();
    }

    public void chk102() {
        send("CHK102");
    }

    public void rsct102() {
        send("RSCT102");
    }

    public void srd102(int zone, int addr, int len) {
        send("SRD102 " + zone + " " + addr + " " + len);
    }

    public void csc102(int zone, byte[] pwd) {
        send("CSC102 " + zone + " " + hex(pwd));
    }

    public void swr102(int zone, int addr, int len, byte[] data) {
        send("SWR102 " + zone + " " + addr + " " + len + " " + hex(data));
    }

    public void chk4442() {
        send("CHK4442");
    }

    public void rsct4442() {
        send("RSCT4442");
    }

    public void srd4442(int addr, int len) {
        send("SRD4442 " + addr + " " + len);
    }

    public void csc4442(byte[] psc) {
        send("CSC4442 " + hex(psc));
    }

    public void swr4442(int addr, int len, byte[] data) {
        send("SWR4442 " + addr + " " + len + " " + hex(data));
    }

    /** Stops listening and closes the socket; nothing is reported afterwards. */
    public void close() {
        closed = true;
        main.removeCallbacks(timeout);
        readThread.interrupt();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void send(String command) {
        if (closed) return;
        pending = command.split(" ")[0];
        main.removeCallbacks(timeout);
        main.postDelayed(timeout, TIMEOUT);
        try {
            if (!socket.isConnected()) throw new IOException("socket not connected");
            OutputStream out = socket.getOutputStream();
            out.write((command + "\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            lost();
        }
    }

    private void readAnswers() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            for (String line; (line = in.readLine()) != null; ) {
                final String[] answer = line.split(" ");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(answer);
                    }
                });
            }
        } catch (IOException ignored) {
        }
        lost();
    }

    private void answer(String[] answer) {
        if (closed || answer.length < 2 || !answer[0].equals(pending)) return;
        pending = null;
        main.removeCallbacks(timeout);
        if ("OK".equals(answer[1])) {
            listener.onAnswer(answer.length > 2 ? bytes(answer[2]) : new byte[0]);
        } else {
            listener.onError(answer.length > 2 ? answer[2] : "");
        }
    }

    /** Reported once, on the main thread, unless closed by the app. */
    private void lost() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (closed || lost) return;
                lost = true;
                pending = null;
                main.removeCallbacks(timeout);
                listener.onDisconnect();
            }
        });
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
