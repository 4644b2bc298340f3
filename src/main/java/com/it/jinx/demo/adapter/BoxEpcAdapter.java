/*
 * Shows each read tag as two lines: the unique code from getEpc and the raw EPC from getEpcCode.
 * Rows follow the list's own order. The adapter neither sorts nor removes duplicates, so ordering
 * and uniqueness are the caller's job.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.InventoryEpc;

import java.util.List;

/**
 * The tags read on the scan tab of a new transfer, each as its unique code (唯一码) and raw EPC,
 * in the caller's order (newest first).
 */
public class BoxEpcAdapter extends BaseAdapter {
    /**
     * The caller's list, by reference; adding a read at index 0 and then notifying puts it at the
     * top.
     */
    private final List<InventoryEpc> epcs;
    private final Context context;

    public BoxEpcAdapter(List<InventoryEpc> epcs, Context context) {
        this.epcs = epcs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return epcs.size();
    }

    @Override
    public Object getItem(int position) {
        return epcs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_box_epc, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InventoryEpc epc = epcs.get(position);
        // Note the pairing: getEpc fills the 唯一码 line and getEpcCode fills the EPC line.
        viewHolder.mCode.setText("唯一码：" + epc.getEpc());
        viewHolder.mEpc.setText("EPC：" + epc.getEpcCode());
        return convertView;
    }

    /**
     * Caches both text views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView mCode;
        TextView mEpc;

        ViewHolder(View view) {
            mCode = (TextView) view.findViewById(R.id.code);
            mEpc = (TextView) view.findViewById(R.id.epc);
        }
    }
}
