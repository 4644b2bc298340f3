// Stand-in for Tencent's LiteAV push SDK (native, not available here): the pusher's settings. The
// app only creates one with the defaults and hands it to the pusher.
package com.tencent.rtmp;

public class TXLivePushConfig {
    public TXLivePushConfig() {
    }
}
