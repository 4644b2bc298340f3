/*
 * Lists InventorySku entries, one activity_main_item row per entry, using the local field labels
 * from NetworkConst for style name, color and size. Entries with a SKU show their product details;
 * entries whose SKU is null or empty show a not-matched message and empty labelled fields. The
 * quantity line is written for every entry either way.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventorySku;

import java.util.List;

public class SearchStyleSkuAdapter extends BaseAdapter {
    /**
     * Read directly on each getCount, getItem and getView call, so its order is the display order.
     */
    private final List<InventorySku> epcs;
    private final Context context;

    public SearchStyleSkuAdapter(List<InventorySku> epcs, Context context) {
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
            view = View.inflate(context, R.layout.activity_main_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        InventorySku epc = epcs.get(i);
        // A SKU counts as matched only when it is non-null and non-empty. Both branches set all
        // five detail fields, so a recycled row never keeps values from an earlier matched entry.
        if(epc.getSku()!=null&&!epc.getSku().equals("")){
            holder.sku.setText("SKU：" + epc.getSku());
            holder.styleName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + epc.getStyleName());
            holder.styleId.setText("款号：" + epc.getStyleId());
            holder.color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + epc.getColorName());
            holder.size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + epc.getSizeName());
        }else{
            holder.sku.setText("SKU：未匹配到本地数据");
            holder.styleName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：");
            holder.styleId.setText("款号：");
            holder.color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：");
            holder.size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：");
        }
        // Set outside the branch, so unmatched entries still show their quantity.
        holder.qty.setText("数量：" +String.valueOf(epc.getQty()));

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.detail_sku_v)
        TextView sku;
        @BindView(R.id.detail_style_name_v)
        TextView styleName;
        @BindView(R.id.detail_style_id_v)
        TextView styleId;
        @BindView(R.id.detail_color_v)
        TextView color;
        @BindView(R.id.detail_size_v)
        TextView size;
        @BindView(R.id.detail_qty_v)
        TextView qty;
        @BindView(R.id.ll_sku)
        LinearLayout mLlSku;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
