package com.it.jinx.demo.mirror.mirror_utils;

import android_serialport_api.SerialPort;

import com.comm.ModelControl;
import com.ntzzDecode.MacCmd;

import java.util.List;

/**
 * The mirror reader's shared state (MirrorBatActivity, MirrorBannerActivity, MirrorShopActivity):
 * one ModelControl, the serial port /dev/ttyS1 while a screen has it open (null otherwise), and the
 * serial ports found; and the decoding of the reader's tag reports.
 */
public class HelpUtil {
    /** The reader's middleware: opens the port, runs the report parser, sends commands. */
    public static ModelControl mc = new ModelControl();
    /** The open serial port of the reader; the screen that opened it closes it and sets null. */
    public static SerialPort sp;
    /** The serial device paths found (ModelControl.getSerialList; null if the lookup failed). */
    public static List<String> serportlt;

    /**
     * The EPC of a tag report, as GetTagsConsole passes it to the callback: the report's data as
     * space-separated hex bytes, the EPC then MacCmd.TAG_TRAILER bytes (signal, antenna, count,
     * phase, channel). Returns the EPC as upper-case hex ("E28011…"), or null when the data is too
     * short to hold an EPC (not a tag report).
     */
    public static String getTagByCons(String consolePayload) {
        if (consolePayload == null) return null;
        String[] bytes = consolePayload.trim().split("\\s+");
        int epcLength = bytes.length - MacCmd.TAG_TRAILER;
        if (bytes[0].isEmpty() || epcLength < 1) return null;
        StringBuilder epc = new StringBuilder(epcLength * 2);
        for (int i = 0; i < epcLength; i++) epc.append(bytes[i]);
        return epc.toString().toUpperCase();
    }
}
