// Stand-in for the mirror reader vendor's protocol holder (com.ntzzDecode.MacCmd; no registry serves
// it): the shared frame buffer, the parsed header and the registered callback that the app's
// com.comm.GetTagsConsole uses, and the frame constants that ModelControl's commands and the reader
// agree on. Frame (both ways): 73 00 | type | address | command | data length | check | data, each
// header field 2 bytes low byte first after the 73 00 head; check = StringtoHex.getjiaoyanmaNEW of
// the data (CRC-16/ARC, FF FF for no data), as ModelControl's literal frames carry it.
package com.ntzzDecode;

import com.comm.callbackimp.CallBack;

public class MacCmd {
    /** Bytes of a frame before its data. */
    public static final int HEADER_LENGTH = 12;
    /** The most data a frame carries (GetTagsConsole drops longer lengths as noise). */
    public static final int MAX_DATA = 500;
    /** The head, read big-endian: bytes 73 00. */
    public static final short HEAD = (short) 0x7300;
    /** Frame type: a query (ModelControl's "73 00 00 00 …" commands) and a setting or action ("73 00 01 00 …"). */
    public static final int TYPE_GET = 0, TYPE_SET = 1;
    /** Antenna power: data = port (2 bytes), power in 0.1 dBm (2 bytes, low first); a reply reports it. */
    public static final int CMD_ANTENNA_POWER = 0x0A;
    /** Inventory: data 01 (ModelControl 0) or tid flag + match flag (51) starts it, 00 (1, 52) stops it. */
    public static final int CMD_INVENTORY = 0x20;
    /** A tag read, reported by the reader: data = the EPC, then TAG_TRAILER bytes. */
    public static final int CMD_TAG = 0x28;
    /**
     * Bytes after the EPC in a tag report: signal value (2 bytes, high first: the value GetTagsConsole
     * reads at length-9), antenna (1), reads this round (2), phase (2), channel (2).
     */
    public static final int TAG_TRAILER = 9;

    /** The frame being received, byte by byte. */
    public static byte[] buffer1 = new byte[HEADER_LENGTH + MAX_DATA + 12];

    /** The header fields of the frame being received. */
    public static PtkFram ptkfram = new PtkFram();

    /** Where GetTagsConsole delivers what the reader reports (set by MessageRevicer.executeMessage). */
    public static CallBack callBack;

    public static class PtkFram {
        public short HEAD;
        public short PTK_TPYE;
        public short ADDR;
        public short MACCMD;
        public short Datalength;
        public short CRC;
    }
}
