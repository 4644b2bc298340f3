/*
 * Lists StoreLocation entries by location name, one row each, reusing the item_ware row and its
 * name TextView; the ViewHolder kept in a row's tag means a recycled row skips the lookup and only
 * gets new text.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.StoreLocation;

import java.util.List;

/**
 * One storage location name per row, in the same row layout as the warehouse list. A tap is
 * handled by the screen's ListView.
 */
public class LocationAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount and getView read it without a check, and a row position indexes
     * it directly.
     */
    private final List<StoreLocation> lists;
    private final Context context;

    public LocationAdapter(List<StoreLocation> lists, Context context) {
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
            // Shares item_ware with WareAdapter, hence the R.id.name lookup.
            convertView = View.inflate(context, R.layout.item_ware, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name is rebound, so a recycled row shows the StoreLocation at its current
        // position.
        viewHolder.mName.setText(lists.get(position).getLocationName());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
        }
    }
}
