package com.goldcard.lib.bluetooth;

import java.util.UUID;

/**
 * Stand-in for the card reader maker's Bluetooth SDK (outside code): the service record UUID the
 * reader is connected with, the serial-port profile.
 */
public class BluetoothConnection {
    public static final UUID UUID = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
