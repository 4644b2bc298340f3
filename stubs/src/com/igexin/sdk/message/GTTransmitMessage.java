// Stand-in for the Getui push SDK (not served by Maven Central): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The message body as sent by the server. */
    public byte[] getPayload() {
        return payload;
    }
}
