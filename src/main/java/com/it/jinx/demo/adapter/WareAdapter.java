/*
 * Lists Warehouse entries by getWareHouseName in item_ware rows, the same layout LocationAdapter
 * uses; each row keeps its single name TextView in a ViewHolder set as its tag, so binding a
 * recycled row is one setText.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.Warehouse;

import java.util.List;

/**
 * One warehouse name per row. The caller's list is held as given; a tap is handled by the
 * screen's ListView.
 */
public class WareAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount reads its size without a check; changes to it show after
     * notifyDataSetChanged.
     */
    private final List<Warehouse> lists;
    private final Context context;

    public WareAdapter(List<Warehouse> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ware, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row at a position shows lists.get(position), so a tap position maps straight back to
        // the same Warehouse.
        viewHolder.mName.setText(lists.get(position).getWareHouseName());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
        }
    }
}
