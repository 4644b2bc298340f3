/*
 * Lists products as rows of labelled text: SKU, color, size, style name, price and style id. The
 * color, size, style and price labels come from NetworkConst.getLocalField(), so their wording
 * follows that configuration. The SKU and item-number labels are fixed text. Rows are reused
 * through a ViewHolder kept in the view's tag.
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
import com.it.jinx.demo.model.Product;

import java.util.List;

public class BaseModelAdapter extends BaseAdapter {
    private final Context context;
    private final List<Product> products;

    public BaseModelAdapter(List<Product> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not product keys.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and bound only on first use; a recycled row already holds its
        // ViewHolder as its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_base_model, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Product bean = products.get(position);
        viewHolder.code.setText("SKU："+bean.getSku());
        viewHolder.good_color.setText(NetworkConst.getLocalField().getCOLOR_NAME()+"："+bean.getColorName());
        viewHolder.good_size.setText(NetworkConst.getLocalField().getSIZE_NAME()+"："+bean.getSizeName());
        viewHolder.good_ware.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME()+"："+bean.getStyleName());
        // A price that is null or the text "null" shows as the price label with nothing after it.
        // For example, null gives "<price label>：" rather than "<price label>：null". This text
        // goes into the good_sku view.
        if (bean.getPrice()==null || bean.getPrice().equals("null")){
            viewHolder.good_sku.setText(NetworkConst.getLocalField().getPRICE_NAME()+"："+"");
        }else{
            viewHolder.good_sku.setText(NetworkConst.getLocalField().getPRICE_NAME()+"："+bean.getPrice());
        }
        viewHolder.good_id.setText("货号："+bean.getStyleId());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.code)
        TextView code;
        @BindView(R.id.good_color)
        TextView good_color;
        @BindView(R.id.good_size)
        TextView good_size;
        @BindView(R.id.good_ware)
        TextView good_ware;
        @BindView(R.id.good_sku)
        TextView good_sku;
        @BindView(R.id.good_id)
        TextView good_id;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
