// Stand-in for the mirror reader vendor's message receiver (com.comm.callbackimp.MessageRevicer; no
// registry serves it), as MirrorBatActivity calls it: executeMessage registers the callback that the
// app's com.comm.GetTagsConsole hands the reader's reports to (MacCmd.callBack). It writes nothing
// to the reader, which reads on its own once powered: the app passes the same (stopType 0,
// cmdType 1) for its start and its stop, and ModelControl's command 1 would be the reader's stop
// (73 00 01 00 00 00 20 00 01 00 00 00 00, ModelControl 52 "停止盘点"); reader commands go
// through ModelControl.MethodCalled.
package com.comm.callbackimp;

import android_serialport_api.SerialPort;

import com.ntzzDecode.MacCmd;

import java.util.Map;

public class MessageRevicer {
    public void executeMessage(SerialPort serialPort, int stopType, int cmdType, Map map, CallBack callBack) {
        MacCmd.callBack = callBack;
    }
}
