/*
 * Shows NewSku entries as read-only rows in item_new_sku. Each row lists the style name, style id,
 * colour, size, quantity, unit price and total price. The adapter neither changes the list nor
 * sets click listeners, so rows only display data. Several label prefixes come from
 * NetworkConst.getLocalField() at bind time.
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
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.NewSku;

import java.util.List;

public class NewSkuAdapter extends BaseAdapter {

    private final List<NewSku> list;
    private final Context context;

    public NewSkuAdapter(List<NewSku> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A new row is created only when no recycled view is offered, and its ViewHolder is
            // stored as the tag for later binds.
            convertView = View.inflate(context, R.layout.item_new_sku, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewSku nSku = list.get(position);
        holder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + nSku.getStyleName());
        holder.mStyle.setText("款号：" + nSku.getStyleId());
        holder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + nSku.getColorName());
        holder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + nSku.getSizeName());
        // Numbers are converted with String.valueOf, so they appear in their default string form
        // without rounding or grouping.
        holder.mCount.setText("调拨数量：" + String.valueOf(nSku.getQty()));
        holder.mPrice.setText(NetworkConst.getLocalField().getPRICE_NAME() + "：" + String.valueOf(nSku.getPrice()));
        // The total is read from getTotPrice and not computed here from price times quantity, so
        // it shows whatever the model holds.
        holder.mTotal.setText("总价：" + String.valueOf(nSku.getTotPrice()));
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.count)
        TextView mCount;
        @BindView(R.id.total)
        TextView mTotal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
