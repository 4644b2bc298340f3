/*
 * Shows each scanned StoreGood as a row of labelled name, style, colour, size and code, plus a
 * status line worked out from the good's stock flag and the warehouse of
 * NetworkConst.locationBean. The name, colour and size labels come from
 * NetworkConst.getLocalField(), so they follow its configured names. The delete button does not
 * touch the list: it posts an event on the default EventBus and leaves removing the row and
 * refreshing to whoever subscribes to DoCode.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.storeware.LocationBean;
import com.it.jinx.demo.inventory.storeware.StoreGood;
import com.it.jinx.demo.model.DoCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanned codes of a location adjustment. A code is an exception when it is not in stock or
 * lies in another warehouse than the chosen one, the same rule StoreCodeFragment counts by. The
 * delete tap is posted as a DoCode whose id is the row position.
 */
public class StoreCodeAdapter extends BaseAdapter {
    /**
     * Held as given and indexed by row position; it must not be null, and the DoCode ids only
     * match it while it stays unchanged between a bind and the tap.
     */
    private final List<StoreGood> lists;
    private final Context context;

    public StoreCodeAdapter(List<StoreGood> lists, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adjust_code, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreGood good = lists.get(position);
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + good.getStyleName());
        viewHolder.mStyle.setText("款号：" + good.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + good.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + good.getSizeName());
        viewHolder.mCode.setText("唯一码：" + good.getCode());
        // With no location chosen, warehouseId is null and every good that is in stock shows as
        // 非本仓库商品.
        LocationBean location = NetworkConst.locationBean;
        Integer warehouseId = location == null ? null : location.getWarehouseId();
        // Stock is checked first, so a good that is both out of stock and in another warehouse
        // shows 不在库. Example: in stock, warehouse 3, chosen warehouse 3 gives 正常 in black; the
        // other two cases are red.
        if (good.getInStock() == 0) {
            viewHolder.mIsIn.setText("不在库");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        } else if (warehouseId == null || good.getWarehouseId() != warehouseId) {
            viewHolder.mIsIn.setText("非本仓库商品");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            viewHolder.mIsIn.setText("正常");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Set again on every bind, so a recycled row reports its current position.
        viewHolder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoCode code = new DoCode();
                // The id carries the position captured at this bind, not a code; a subscriber must
                // use it on this same list before notifyDataSetChanged rebinds the rows.
                code.setId(position);
                EventBus.getDefault().post(code);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
        TextView mStyle;
        TextView mColor;
        TextView mSize;
        TextView mCode;
        TextView mIsIn;
        TextView mDoCode;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
            mStyle = (TextView) view.findViewById(R.id.style);
            mColor = (TextView) view.findViewById(R.id.color);
            mSize = (TextView) view.findViewById(R.id.size);
            mCode = (TextView) view.findViewById(R.id.code);
            mIsIn = (TextView) view.findViewById(R.id.is_in);
            mDoCode = (TextView) view.findViewById(R.id.do_code);
        }
    }
}
