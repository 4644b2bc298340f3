/*
 * Collects one chat line at the bottom of the anchor screen. The send button and the keyboard's
 * send action both go through send(), which passes the trimmed text and the danmaku checkbox state
 * to the listener, then empties the field and closes the dialog. The listener is set with
 * setmOnTextSendListener before the dialog is used.
 */
package com.it.jinx.demo.live.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.it.jinx.demo.R;

/**
 * The anchor's input bar at the bottom of the screen: a text field, a danmaku on/off switch and a
 * send button. Sending hands the text and the switch to the listener, then clears and closes.
 */
public class TCInputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private final EditText mInput;
    private final CheckBox mDanmaku;
    private OnTextSendListener mOnTextSendListener;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        Window window = getWindow();
        // getWindow() may return null; the dialog then keeps its theme's position instead of
        // sitting at the bottom.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        mInput = (EditText) findViewById(R.id.et_input_message);
        mDanmaku = (CheckBox) findViewById(R.id.cb_danmaku);
        findViewById(R.id.btn_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed here. Other editor actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    private void send() {
        // Trimmed, so a line of only spaces counts as empty and is refused like no text at all.
        String msg = mInput.getText().toString().trim();
        if (msg.isEmpty()) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no listener set, the text is dropped, but the field is still cleared and the dialog
        // still closes.
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg, mDanmaku.isChecked());
        }
        mInput.setText("");
        dismiss();
    }
}
