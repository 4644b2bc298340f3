// Stand-in for the mirror board's UART/GPIO library (com.example.uartdemo; JNI, no registry serves
// it): the app only switches the reader's power with it (rfid_poweron, power_5Von). Without a board
// (none here unless a test installs one, e.g. the simulated mirror reader), the constructor fails
// each time as the missing native library does (UnsatisfiedLinkError), which the callers handle.
package com.example.uartdemo;

import java.io.IOException;

public class SerialPort {
    /** The board's power switches. */
    public interface Board {
        /** Switches a supply on: RFID (the reader) or FIVE_VOLT. */
        void powerOn(String supply);
    }

    public static final String RFID = "rfid";
    public static final String FIVE_VOLT = "5V";

    /** The board this runs on; null = none (no native library). */
    public static volatile Board board;

    private final Board on;

    public SerialPort(int port, int baudrate, int flags) throws IOException {
        on = board;
        if (on == null) throw new UnsatisfiedLinkError("no uartdemo native library: not on a mirror board");
    }

    public void rfid_poweron() {
        on.powerOn(RFID);
    }

    public void power_5Von() {
        on.powerOn(FIVE_VOLT);
    }
}
