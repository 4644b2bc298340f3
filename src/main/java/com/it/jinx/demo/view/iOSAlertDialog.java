/*
 * Wraps one Dialog built from a layout and offers chainable setters over its four TextViews.
 * builder or builder2 must run first, because they create the dialog and look up the views that
 * every other method uses. Each such call makes a fresh dialog. Button listeners are wrapped so
 * the dialog is dismissed before the caller's listener runs.
 */
package com.it.jinx.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.it.jinx.demo.R;

/**
 * A confirm dialog built in steps: builder() gives title, message, cancel and confirm buttons;
 * builder2() a message with one button (the negative one). A button closes the dialog, then runs
 * its listener.
 */
public class iOSAlertDialog {
    private final Context context;
    /**
     * Created by builder; the setters and show need builder to have run first.
     */
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView negative;
    private TextView positive;

    public iOSAlertDialog(Context context) {
        this.context = context;
    }

    public iOSAlertDialog builder() {
        dialog = new Dialog(context, R.style.my_dialog_t);
        dialog.setContentView(R.layout.view_alert_dialog);
        title = (TextView) dialog.findViewById(R.id.alert_title);
        msg = (TextView) dialog.findViewById(R.id.alert_msg);
        negative = (TextView) dialog.findViewById(R.id.alert_negative);
        positive = (TextView) dialog.findViewById(R.id.alert_positive);
        // Both buttons close the dialog even if no listener is ever set.
        negative.setOnClickListener(close(null));
        positive.setOnClickListener(close(null));
        return this;
    }

    public iOSAlertDialog builder2() {
        builder();
        // Reuses builder and then hides the title and the confirm button. setPositiveButton still
        // sets its text and listener, but the button stays hidden.
        title.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        return this;
    }

    public iOSAlertDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public iOSAlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public iOSAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public iOSAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        // Replaces the plain closing listener from builder; with a null listener, the button only
        // closes the dialog.
        positive.setOnClickListener(close(listener));
        return this;
    }

    public iOSAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(close(listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Shows the dialog exactly as show does.
     */
    public void show1() {
        dialog.show();
    }

    private View.OnClickListener close(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so a listener that opens another dialog or screen starts with
                // this one already closed.
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        };
    }
}
