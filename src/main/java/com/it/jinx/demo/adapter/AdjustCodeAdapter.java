/*
 * Shows each scanned code of an adjustment as a row. Each row has the style, colour and size,
 * labelled with the field names from NetworkConst.getLocalField(), plus the unique code and a
 * status tag. Tapping a row's delete text posts a DoCode on the EventBus, and a subscriber acts on
 * it. The adapter only reads the list it was handed, so whoever changes that list must call
 * notifyDataSetChanged afterwards.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.SaveCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanned codes of a stock adjustment. status holds the code's in-stock flag: adjusting in,
 * a code already in stock (1) is an exception; adjusting out, one not in stock (0) is. This is
 * the rule AdjustCodeFragment counts by. The delete tap is posted as a DoCode whose id is the row
 * position.
 */
public class AdjustCodeAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the caller's edits show on the next notifyDataSetChanged.
     */
    private final List<SaveCode> lists;
    private final Context context;
    /**
     * True when adjusting into stock; it decides which status value marks a row as an exception.
     */
    private final boolean isIn;

    public AdjustCodeAdapter(List<SaveCode> lists, Context context, boolean isIn) {
        this.lists = lists;
        this.context = context;
        this.isIn = isIn;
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
        // The position doubles as the id, so ids shift whenever a row is removed.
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
        SaveCode saveCode = lists.get(position);
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + saveCode.getStyleName());
        viewHolder.mStyle.setText("款号：" + saveCode.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + saveCode.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + saveCode.getSizeName());
        viewHolder.mCode.setText("唯一码：" + saveCode.getCode());
        // Example: adjusting in, status 1 gives a red 已在库. Adjusting out, status 0 gives a red
        // 不在库. Any other value, including null, gives a black 正常.
        Integer status = saveCode.getStatus();
        if (isIn && status != null && status == 1) {
            viewHolder.mIsIn.setText("已在库");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        } else if (!isIn && status != null && status == 0) {
            viewHolder.mIsIn.setText("不在库");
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
                // A subscriber reads this id as an index into the same list. The list must
                // therefore not change between the bind and the tap unless it is redrawn.
                code.setId(position);
                EventBus.getDefault().post(code);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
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
