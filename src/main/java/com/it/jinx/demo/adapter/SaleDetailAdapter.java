/*
 * Lists the lines of one bill, one BillDetail per row, with style id, colour, size and a quantity
 * pair. The colour and size captions come from NetworkConst.getLocalField() on every getView call
 * rather than being cached. The flag given at construction stays fixed for the adapter's life. Row
 * views are recycled through the ViewHolder stored as each view's tag, so getView sets every field
 * on each call.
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
import com.it.jinx.demo.model.BillDetail;

import java.util.List;

public class SaleDetailAdapter extends BaseAdapter {
    /**
     * The list is held by reference, and getCount and getItem read it directly on each call.
     */
    private final List<BillDetail> sales;
    private final Context context;
    private final boolean flag;

    public SaleDetailAdapter(List<BillDetail> sales, Context context, boolean flag) {
        this.sales = sales;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, and the new view is tagged with its holder so later
            // reuse skips the view lookups.
            convertView = View.inflate(context, R.layout.item_sale_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillDetail sale = sales.get(position);
        viewHolder.mStyle.setText("款号：" + sale.getStyleId());
        // The caption text is looked up for each row, for example "<COLOR_NAME>：<colour name>".
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + sale.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + sale.getSizeName());
        // flag selects outbound (true) or inbound (false) quantities
        if (flag) {
            // Unlike SaleBillAdapter, the second line shows the quantity already moved, not the
            // amount still pending.
            viewHolder.mSl.setText("数量：" + sale.getSaleOutQty());
            viewHolder.mYs.setText("已出库：" + sale.getOutQty());
        } else {
            viewHolder.mSl.setText("数量：" + sale.getSaleInQty());
            viewHolder.mYs.setText("已入库：" + sale.getInQty());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.sl)
        TextView mSl;
        @BindView(R.id.ys)
        TextView mYs;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
