package com.goldcard.lib.bluetooth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the Bluetooth IC-card reader DEVICE (hardware outside the app) with one card
 * inserted, held in memory: a 102 card (zones of bytes, 2-byte security code) or a 4442 card
 * (256-byte main memory whose first 32 bytes are write-protected, 3-byte PSC, error counter).
 * attach() answers the command lines BtCardReader writes, on a thread of its own; tests and the
 * start example attach it to the far end of the RFCOMM socket.
 */
public class CardReaderDevice {
    public byte[][] zones;
    public byte[] sc;
    public byte[] memory;
    public byte[] psc;
    public int errorCounter;
    private boolean verified;

    public synchronized CardReaderDevice insert102(byte[][] zones, byte[] sc) {
        this.zones = zones;
        this.sc = sc;
        memory = null;
        errorCounter = 3;
        verified = false;
        return this;
    }

    public synchronized CardReaderDevice insert4442(byte[] memory, byte[] psc) {
        this.memory = memory;
        this.psc = psc;
        zones = null;
        errorCounter = 3;
        verified = false;
        return this;
    }

    /** commands: what the app writes to the socket; answers: what the app reads from it. */
    public void attach(final InputStream commands, final OutputStream answers) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(commands, StandardCharsets.US_ASCII));
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] c = line.split(" ");
                        answers.write((c[0] + " " + answer(c) + "\n").getBytes(StandardCharsets.US_ASCII));
                        answers.flush();
                    }
                } catch (IOException ignored) {
                    // the connection is gone
                }
            }
        }, "CardReaderDevice");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized String answer(String[] c) {
        boolean is102 = c[0].endsWith("102");
        if (is102 ? zones == null : memory == null) return "ERR NOCARD";
        switch (c[0]) {
            case "CHK102":
            case "CHK4442":
                return "OK";
            case "RSCT102":
            case "RSCT4442":
                verified = false;
                return "OK";
            case "SRD102":
                return read(zones[Integer.parseInt(c[1])], Integer.parseInt(c[2]), Integer.parseInt(c[3]));
            case "SRD4442":
                return read(memory, Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            case "CSC102":
                return compare(sc, c[2]);
            case "CSC4442":
                return compare(psc, c[1]);
            case "SWR102":
                return write(zones[Integer.parseInt(c[1])], Integer.parseInt(c[2]), c[4]);
            case "SWR4442":
                return Integer.parseInt(c[1]) < 32 ? "ERR PROTECTED" : write(memory, Integer.parseInt(c[1]), c[3]);
            default:
                return "ERR COMMAND";
        }
    }

    private String read(byte[] area, int addr, int len) {
        if (addr + len > area.length) return "ERR ADDRESS";
        return "OK " + BtCardReader.hex(Arrays.copyOfRange(area, addr, addr + len));
    }

    /** A wrong code counts down the error counter; at 0 the card is locked. */
    private String compare(byte[] code, String given) {
        if (errorCounter == 0) return "ERR LOCKED";
        verified = Arrays.equals(code, BtCardReader.bytes(given));
        if (!verified) {
            errorCounter--;
            return "ERR CODE";
        }
        errorCounter = 3;
        return "OK";
    }

    private String write(byte[] area, int addr, String hex) {
        byte[] data = BtCardReader.bytes(hex);
        if (!verified) return "ERR NOTVERIFIED";
        if (addr + data.length > area.length) return "ERR ADDRESS";
        System.arraycopy(data, 0, area, addr, data.length);
        return "OK";
    }
}
