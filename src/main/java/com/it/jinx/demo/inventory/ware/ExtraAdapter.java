/*
 * Turns a list of ExtraCode records into ListView rows, one per record, showing sku, style,
 * colour, size, expected warehouse and code. Rows are recycled, with each row's view references
 * cached in a ViewHolder kept in the view's tag.
 */
package com.it.jinx.demo.inventory.ware;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;

import java.util.List;

public class ExtraAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so it reflects whatever list the caller passed.
     */
    private final List<ExtraCode> list;
    private final Context context;

    public ExtraAdapter(List<ExtraCode> list, Context context) {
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder only when there is no view to recycle.
        // A recycled view reuses the holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_extra_good, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExtraCode extraCode = list.get(position);
        viewHolder.mSku.setText("sku："+extraCode.getSku());
        // Style, colour and size labels come from NetworkConst.getLocalField, so their wording
        // follows that shared setting. The other labels are fixed.
        viewHolder.mStyleName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME()+"："+extraCode.getStyleName());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME()+"："+extraCode.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME()+"："+extraCode.getSizeName());
        viewHolder.mWare.setText("理论仓库："+extraCode.getWarehouseName());
        viewHolder.mCode.setText("唯一码："+extraCode.getCode());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It only caches the six text views of
     * one row.
     */
    static
    class ViewHolder {
        @BindView(R.id.sku)
        TextView mSku;
        @BindView(R.id.style_name)
        TextView mStyleName;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.ware)
        TextView mWare;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.code)
        TextView mCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
