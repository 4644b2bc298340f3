/*
 * Shows a list of InventoryEpc records, one activity_epc_item row per record, with the EPC, style
 * name, style id, color and size written as plain values without labels. Rows are recycled through
 * the ViewHolder stored as the view's tag, so each getView call only rebinds text.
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

public class SearchStyleEpcAdapter extends BaseAdapter {
    /**
     * Used directly as the backing data, so list order is row order.
     */
    private final List<InventoryEpc> epcs;
    private final Context context;

    public SearchStyleEpcAdapter(List<InventoryEpc> epcs, Context context) {
        this.epcs = epcs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return epcs.size();
    }

    @Override
    public Object getItem(int i) {
        return epcs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            //convertView为null的时候初始化convertView。
            view = View.inflate(context, R.layout.activity_epc_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // Every row this adapter inflates gets a holder tag, so the cast holds for views it
            // handed out earlier.
            holder = (ViewHolder) view.getTag();
        }
        InventoryEpc epc = epcs.get(i);
        // All five fields are set on each call so a recycled row shows no text from its earlier
        // item.
        holder.epc.setText(epc.getEpc());
        holder.styleName.setText(epc.getStyleName());
        holder.styleId.setText(epc.getStyleId());
        holder.color.setText(epc.getColorName());
        holder.size.setText(epc.getSizeName());

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.detail_epc_v)
        TextView epc;
        @BindView(R.id.detail_style_name_v)
        TextView styleName;
        @BindView(R.id.detail_style_id_v)
        TextView styleId;
        @BindView(R.id.detail_color_v)
        TextView color;
        @BindView(R.id.detail_size_v)
        TextView size;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
