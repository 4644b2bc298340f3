/*
 * Lists the codes expected for one SKU in a warehouse count. A code shows a blue 已盘 tag when its
 * isInventory flag is true and a red 未盘 tag otherwise. The list belongs to the caller, is shown in
 * its order and is read by reference on every bind. Rows reuse a holder kept in the view's tag.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.WareCode;

import java.util.List;

/**
 * The expected codes of one SKU of a warehouse count, each marked counted (已盘) or not (未盘).
 */
public class CodePopAdapter extends BaseAdapter {
    /**
     * Read on every getView. After marking a code counted, the owner must call
     * notifyDataSetChanged for its tag to turn blue.
     */
    private final List<WareCode> codes;
    private final Context context;

    public CodePopAdapter(List<WareCode> codes, Context context) {
        this.codes = codes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_code_pop, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WareCode code = codes.get(position);
        // The code is shown bare, with no label in front of it.
        viewHolder.mCode.setText(code.getCode());
        // isInventory is a nullable Boolean; null counts as not counted.
        if (Boolean.TRUE.equals(code.isInventory())) {
            viewHolder.mStatus.setText("已盘");
            viewHolder.mStatus.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else {
            viewHolder.mStatus.setText("未盘");
            viewHolder.mStatus.setTextColor(context.getResources().getColor(R.color.main_red));
        }
        return convertView;
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class ViewHolder {
        TextView mCode;
        TextView mStatus;

        ViewHolder(View view) {
            mCode = (TextView) view.findViewById(R.id.code);
            mStatus = (TextView) view.findViewById(R.id.status);
        }
    }
}
