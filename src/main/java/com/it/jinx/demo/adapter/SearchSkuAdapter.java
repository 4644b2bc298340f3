/*
 * Lists products grouped by style, showing style id, colour, size, style name and SKU, with a
 * header block shown only where a new style begins. Grouping relies on the list already being
 * ordered so that equal style ids sit next to each other, because each item is compared only with
 * the one before it. Each row has two actions that post a Search event carrying its Product on the
 * default EventBus: code 0 from the to_sku area and code 1 from the search_code button. The
 * subscriber decides what each code means.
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

public class SearchSkuAdapter extends BaseAdapter {
    /**
     * Held by reference, and read both for the current row and for its predecessor during
     * grouping.
     */
    private final List<Product> products;
    private final Context context;

    public SearchSkuAdapter(List<Product> products, Context context) {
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
        // The position is the id, so it is not stable across list edits.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse. Its holder goes into the tag
            // so later calls can read it back.
            convertView = View.inflate(context, R.layout.item_sku, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Product product = products.get(position);
        viewHolder.code.setText("货号：" + product.getStyleId());
        viewHolder.good_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + product.getColorName());
        viewHolder.good_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + product.getSizeName());
        // Captions for colour, size and style name are fetched from NetworkConst.getLocalField()
        // on each call.
        viewHolder.good_ware.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() +"：" + product.getStyleName());
        viewHolder.good_sku.setText("SKU：" + product.getSku());
        // Show the style header only on the first item of each style group
        if (position == 0) {
            // Visibility is set in every branch because a recycled row keeps whatever the previous
            // item left.
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else {
            // Example: style ids A, A, B give VISIBLE, GONE, VISIBLE. A null style id on the
            // current item would make equals throw here.
            if (product.getStyleId().equals(products.get(position - 1).getStyleId())) {
                viewHolder.ll.setVisibility(View.GONE);
            } else {
                viewHolder.ll.setVisibility(View.VISIBLE);
            }
        }
        // Both listeners are replaced on each bind and capture the final product, so a recycled
        // row posts its current item, not an earlier one.
        viewHolder.toSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search search = new Search();
                search.setCode(0);
                search.setProduct(product);
                EventBus.getDefault().post(search);
            }
        });
        viewHolder.search_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search search = new Search();
                // Code 1 marks the button action, and code 0 above marks the to_sku tap, with the
                // same product in both.
                search.setCode(1);
                search.setProduct(product);
                EventBus.getDefault().post(search);
            }
        });
        return convertView;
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
