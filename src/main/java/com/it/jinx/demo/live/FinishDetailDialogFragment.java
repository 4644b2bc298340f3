/*
 * Shows an end-of-broadcast summary dialog with the time, like count and member count taken from
 * the fragment's arguments. The dialog cannot be dismissed by the user; its only button posts a
 * LiveEvent on the default EventBus, and the subscriber decides what happens next.
 */
package com.it.jinx.demo.live;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.LiveEvent;

import org.greenrobot.eventbus.EventBus;

public class FinishDetailDialogFragment extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_publish_detail);
        // Back presses do not close the dialog, so the LiveEvent button is the only way out
        // offered here.
        dialog.setCancelable(false);
        TextView stopbtn = (TextView) dialog.findViewById(R.id.anchor_btn_cancel);
        stopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a new, empty LiveEvent; the dialog itself stays open.
                EventBus.getDefault().post(new LiveEvent());
            }
        });
        TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
        TextView tv_admires = (TextView) dialog.findViewById(R.id.tv_admires);
        TextView tv_members = (TextView) dialog.findViewById(R.id.tv_members);
        // The arguments must be set, or getArguments() returns null and this throws; a missing key
        // gives null, and setText then shows nothing.
        tv_time.setText(getArguments().getString("time"));
        tv_admires.setText(getArguments().getString("heartCount"));
        tv_members.setText(getArguments().getString("totalMemberCount"));
        return dialog;
    }

}
