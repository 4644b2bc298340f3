/*
 * Lists the per-SKU totals of scanned codes, one row each, showing style name, style id, colour,
 * size and the scanned count. The style, colour and size labels come from
 * NetworkConst.getLocalField() and are read again on every bind. Rows are recycled through a
 * holder stored in the view's tag.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BillDetail;

import java.util.List;

/**
 * One row per SKU of the scanned codes, with how many were scanned. There is no bill here, so
 * only the scan count is shown.
 */
public class AdjustSkuAdapter extends BaseAdapter {
    /**
     * The caller's list, read by reference; call notifyDataSetChanged after changing it.
     */
    private final List<BillDetail> lists;
    private final Context context;

    public AdjustSkuAdapter(List<BillDetail> lists, Context context) {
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
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adjust_sku, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The field names are fetched on each bind, so a change to them appears on the next redraw
        // without a new adapter.
        BillDetail bean = lists.get(position);
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + bean.getStyleName());
        viewHolder.mStyle.setText("款号：" + bean.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + bean.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + bean.getSizeName());
        // Example: three scanned codes of one SKU, grouped by the caller into one BillDetail with
        // count 3, show as 本次扫码：3.
        viewHolder.mBc.setText("本次扫码：" + bean.getCount());
        return convertView;
    }

    /**
     * Holds the five text views, found once per inflated row.
     */
    static class ViewHolder {
        TextView mName;
        TextView mStyle;
        TextView mColor;
        TextView mSize;
        TextView mBc;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
            mStyle = (TextView) view.findViewById(R.id.style);
            mColor = (TextView) view.findViewById(R.id.color);
            mSize = (TextView) view.findViewById(R.id.size);
            mBc = (TextView) view.findViewById(R.id.bc);
        }
    }
}
