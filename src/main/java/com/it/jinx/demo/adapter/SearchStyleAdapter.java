/*
 * Lists products in a ListView, one item_sku row each, and shows one header per run of consecutive
 * rows that share a style id. getView reuses recycled rows through the ViewHolder kept in the
 * row's tag, fills the text fields from the Product and the labels from
 * NetworkConst.getLocalField(), and wires two click targets. Each posts a Search event on the
 * default EventBus carrying the row's product, with code 0 from the to_sku area and 1 from the
 * search_code button, so the subscriber decides what follows.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.Search;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 款号列表
 */
public class SearchStyleAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; the header logic in getView depends on its current order.
     */
    private final List<Product> products;
    private final Context      context;

    public SearchStyleAdapter(List<Product> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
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
            view = View.inflate(context, R.layout.item_sku, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Product product = products.get(i);

        holder.code.setText("货号：" + product.getStyleId());
        holder.good_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + product.getColorName());
        holder.good_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + product.getSizeName());
        holder.good_ware.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + product.getStyleName());
        holder.good_sku.setText("SKU：" + product.getSku());

        // The header block ll is shown only on the first row of each run of equal style ids; for
        // example, style ids A, A, B give visible, gone, visible. Only the previous element is
        // compared, so rows must already be ordered by style id for each style to get a single
        // header.
        if (i == 0) {
            holder.ll.setVisibility(View.VISIBLE);
        } else {
            if (product.getStyleId().equals(products.get(i - 1).getStyleId())) {
                holder.ll.setVisibility(View.GONE);
            } else {
                holder.ll.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are replaced on every bind so a recycled row posts the product of its current
        // position; product is final so the anonymous class can capture it.
        holder.toSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search search = new Search();
                search.setCode(0);
                search.setProduct(product);
                EventBus.getDefault().post(search);
            }
        });

        holder.search_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search search = new Search();
                search.setCode(1);
                search.setProduct(product);
                EventBus.getDefault().post(search);
            }
        });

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
        @BindView(R.id.ll)
        RelativeLayout ll;
        @BindView(R.id.to_sku)
        LinearLayout toSku;
        @BindView(R.id.search_code)
        Button search_code;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
