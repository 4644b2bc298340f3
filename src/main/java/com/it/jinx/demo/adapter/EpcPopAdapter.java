/*
 * Feeds a list of code strings to a ListView, one item_pop_code row per code; each row keeps a
 * ViewHolder in its tag, so a recycled row only has its text replaced.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;

import java.util.List;

/**
 * The codes of one SKU in the detail dialog, one per row, in the order the caller gives.
 */
public class EpcPopAdapter extends BaseAdapter {
    /**
     * Held as given and never copied here; it must not be null, since getCount calls size on it
     * directly.
     */
    private final List<String> codes;
    private final Context context;

    public EpcPopAdapter(List<String> codes, Context context) {
        this.codes = codes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pop_code, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mCode.setText(codes.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView mCode;

        ViewHolder(View view) {
            mCode = (TextView) view.findViewById(R.id.code);
        }
    }
}
