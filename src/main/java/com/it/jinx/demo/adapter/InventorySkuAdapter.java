/*
 * Shows InventorySku records in a list, one row per record. It builds on JXBaseAdapter, which
 * supplies the mDatas list and the mInflater that rows read. getView inflates activity_main_item
 * only when no recycled row is offered. It caches the six TextViews in a ViewHolder stored as the
 * row's tag, then fills them from the record at that position. Three of the label prefixes come
 * from NetworkConst.getLocalField(), so that call must return a usable object whenever a row is
 * drawn.
 */
package com.it.jinx.demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventorySku;

import java.util.List;

public class InventorySkuAdapter extends JXBaseAdapter<InventorySku> {


    public InventorySkuAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<InventorySku> datas) {
        super.setDatas(datas);
    }

    /**
     * Reads mDatas directly, so position must lie in 0..size-1 or List.get throws; getDateByIndex
     * below returns the same element with its concrete type.
     */
    public Object getItem(int position) {
        return this.mDatas.get(position);
    }

    public InventorySku getDateByIndex(int position) {
        return this.mDatas.get(position);
    }


    @SuppressLint({"ResourceType"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: the layout is inflated against parent without
        // attaching it, and the looked-up views are kept in the tag so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.activity_main_item, parent, false);
            holder = new ViewHolder();
            holder.sku = ((TextView) convertView.findViewById(R.id.detail_sku_v));
            holder.styleName = ((TextView) convertView.findViewById(R.id.detail_style_name_v));
            holder.styleId = ((TextView) convertView.findViewById(R.id.detail_style_id_v));
            holder.color = ((TextView) convertView.findViewById(R.id.detail_color_v));
            holder.size = ((TextView) convertView.findViewById(R.id.detail_size_v));
            holder.qty = ((TextView) convertView.findViewById(R.id.detail_qty_v));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is overwritten on each bind, so a recycled row shows no text left over from
        // the record it showed before.
        InventorySku sku = this.mDatas.get(position);

        holder.sku.setText("SKU：" + sku.getSku());
        holder.styleName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + sku.getStyleName());
        holder.styleId.setText("款号：" + sku.getStyleId());
        holder.color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + sku.getColorName());
        holder.size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + sku.getSizeName());
        // Quantity goes through String.valueOf, so it appears in its plain default form with no
        // padding or grouping.
        holder.qty.setText("数量：" + String.valueOf(sku.getQty()));


        return convertView;
    }

    /**
     * The id is the position itself, so an item's id changes when records before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView num;
        TextView size;
        TextView qty;
        TextView styleName;
        TextView sku;
        TextView styleId;
        TextView color;


        ViewHolder() {

        }
    }
}
