/*
 * Fills item_store_detail rows with the style, colour and size names of each StoreGood, with no
 * labels, because the screen's headers name the columns. Each row caches its three TextViews in a
 * ViewHolder kept as its tag, and getView only rewrites their texts.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.inventory.storeware.StoreGood;

import java.util.List;

/**
 * The lines of a location-adjust bill, in three columns under the screen's name, colour and size
 * headers.
 */
public class StoreDetailAdapter extends BaseAdapter {
    /**
     * Must not be null; it is read without a check and shown in its own order.
     */
    private final List<StoreGood> lists;
    private final Context context;

    public StoreDetailAdapter(List<StoreGood> lists, Context context) {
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
            convertView = View.inflate(context, R.layout.item_store_detail, null);
            // The holder is tied to the view, so later binds of this recycled view find it through
            // getTag.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name column takes getStyleName, not the style id; nothing else from the good is
        // shown.
        StoreGood good = lists.get(position);
        viewHolder.mName.setText(good.getStyleName());
        viewHolder.mColor.setText(good.getColorName());
        viewHolder.mSize.setText(good.getSizeName());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
        TextView mColor;
        TextView mSize;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
            mColor = (TextView) view.findViewById(R.id.color);
            mSize = (TextView) view.findViewById(R.id.size);
        }
    }
}
