package com.it.jinx.demo.live.common.msg;

/**
 * One row of the anchor's chat list: who, what, and the row type (0 own message, 1 chat or tip,
 * 2/3/4 coloured notices, 5 follow, 9 the preview tip that starts the broadcast when tapped).
 * Equality is identity on purpose: the list adapter finds and removes rows by object, and two
 * identical tips must stay two rows.
 */
public class TCChatEntity {
    // Never null: the adapter measures the name's length to colour it.
    private String senderName = "";
    private String content = "";
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName == null ? "" : senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
