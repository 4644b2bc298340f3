/*
 * Lists the Bluetooth devices bonded with the given adapter as text rows and hands a tapped device
 * to the RRUA100API to connect. devices and rows are parallel lists rebuilt together by
 * PairedListUpdate and showRows. setConnectedScanner and setDisconnected change which row carries
 * the connected mark, and the top bar refreshes the list. A tap relies on setA100 having been
 * called first.
 */
package com.it.jinx.demo.inventory;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The handheld readers paired with this phone: a tap connects to one (through the A100 driver),
 * the connected one is marked; MainActivity reconnects to the last one at start.
 */
public class FragmentScannerList extends BaseFragment {
    /**
     * Address put at the head of the list; set by PairedListUpdate and by setConnectedScanner.
     */
    public String mLast_addr;
    private BluetoothAdapter mBTadapter;
    private RRUA100API mA100;
    /**
     * Address of the device whose row is marked connected, or null when none is.
     */
    private String connected;
    /**
     * Row i always describes devices.get(i), which is what a click position relies on.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setBTadaper(BluetoothAdapter adapter) {
        mBTadapter = adapter;
    }

    public void setA100(RRUA100API a100) {
        mA100 = a100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.scanner_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click position indexes devices directly, valid because showRows adds one row
                // per device in the same order.
                ConnectTo(devices.get(position));
            }
        });
        ((TopBar) view.findViewById(R.id.topBar)).setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                getFragmentManager().popBackStack();
            }

            @Override
            public void rightClick() {
                // The right button reloads the bonded devices, keeping the current last address
                // first.
                PairedListUpdate(getActivity(), mLast_addr);
            }
        });
        PairedListUpdate(getActivity(), mLast_addr);
        return view;
    }

    /** Lists the paired devices again, the last used one first. */
    public void PairedListUpdate(Activity activity, String lastAddr) {
        mLast_addr = lastAddr;
        devices.clear();
        // With no adapter or no bonded set, the list is left empty.
        if (mBTadapter != null && mBTadapter.getBondedDevices() != null) {
            for (BluetoothDevice device : mBTadapter.getBondedDevices()) {
                // Moves the last used device to the front: bonded A, B, C with lastAddr B gives B,
                // A, C; with a null lastAddr the order stays as returned.
                if (device.getAddress().equals(lastAddr)) devices.add(0, device);
                else devices.add(device);
            }
        }
        showRows();
    }

    public void ConnectTo(BluetoothDevice device) {
        // An existing connection is stopped before the new device is connected.
        if (mA100.isConnected()) mA100.stop();
        // The progress dialog is skipped when the fragment is not attached to an activity.
        if (getActivity() != null) PromptManager.showProgressDialog(getActivity(), "正在连接 " + device.getAddress());
        mA100.connect(device);
    }

    public void setConnectedScanner(String address) {
        connected = address;
        // The connected address also becomes the one listed first when the top bar refreshes the
        // list.
        mLast_addr = address;
        showRows();
    }

    public void setDisconnected(String address) {
        // Only a disconnect of the marked device clears the mark; another address or null just
        // redraws the rows.
        if (address != null && address.equals(connected)) connected = null;
        showRows();
    }

    private void showRows() {
        rows.clear();
        for (BluetoothDevice device : devices) {
            // A device with no name gives a row of two spaces and its address, then the marker if
            // it is the connected one.
            String name = device.getName() == null ? "" : device.getName();
            rows.add(name + "  " + device.getAddress() + (device.getAddress().equals(connected) ? "  已连接" : ""));
        }
        // Before onCreateView the adapter is null, so rows are only filled; the adapter built
        // later is given this same list.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
