/*
 * Lists the Bluetooth devices already paired with this phone and, on a tap, hands the chosen
 * device's address back. The address is posted as a BT event on the default EventBus and also set
 * as the result extra "address" before the screen finishes. The device list and the shown rows are
 * filled together in the same order, so a row's position indexes its device.
 */
package com.it.jinx.demo.power.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.model.BT;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a paired Bluetooth reader: the chosen address goes to the screen that opened it as an
 * EventBus BT event (and as the result "address").
 */
public class BluetoothDeviceListPower extends BaseActivity {
    /**
     * Parallel to the rows shown: a click at position n reads devices.get(n).
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        List<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                // A device with no name shows as just two spaces before its address.
                rows.add((device.getName() == null ? "" : device.getName()) + "  " + device.getAddress());
            }
        }
        // With nothing paired, the list stays empty and only the tip appears.
        if (devices.isEmpty()) tip("没有已配对的蓝牙设备");
        ListView list = (ListView) findViewById(R.id.device_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String address = devices.get(position).getAddress();
                BT bt = new BT();
                bt.setAddress(address);
                EventBus.getDefault().post(bt);
                setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
                finish();
            }
        });
    }
}
