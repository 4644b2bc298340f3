/*
 * Lists InventoryEpc records, with each row showing the EPC code, SKU, colour name and size name
 * as bare values. It only reads the given list. Rows are recycled through the ViewHolder stored as
 * each view's tag, and no clicks or events are wired.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.InventoryEpc;

import java.util.List;

public class SearchEpcAdapter extends BaseAdapter {
    /**
     * Kept by reference, so size and items are read live from the caller's list.
     */
    private final List<InventoryEpc> epcs;
    private final Context context;

    public SearchEpcAdapter(List<InventoryEpc> epcs, Context context) {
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
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent. The holder is attached as the tag so recycled rows skip
            // the view lookups.
            convertView = View.inflate(context, R.layout.item_search_code, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InventoryEpc epc = epcs.get(position);
        // Values are set with no caption prefix, unlike the sale and code adapters, so any labels
        // have to come from the layout.
        viewHolder.code.setText(epc.getEpc());
        viewHolder.sku.setText(epc.getSku());
        viewHolder.color.setText(epc.getColorName());
        viewHolder.size.setText(epc.getSizeName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.code)
        TextView code;
        @BindView(R.id.sku)
        TextView sku;
        @BindView(R.id.color)
        TextView color;
        @BindView(R.id.size)
        TextView size;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
