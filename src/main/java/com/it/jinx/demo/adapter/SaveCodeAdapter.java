/*
 * Shows scanned unique codes, one SaveCode per row, with product name, style, colour, size, the
 * code itself and a status label coloured by singleGoods. Tapping a row's do_code view posts a
 * DoCode event carrying the row position on the default EventBus. A subscriber elsewhere maps that
 * position back onto the same list, because this adapter only reads the list and never changes it.
 * Row views are recycled through the ViewHolder stored as the view tag.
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
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.SaveCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaveCodeAdapter extends BaseAdapter {
    /**
     * Held by reference. Positions sent in DoCode events index into this same list.
     */
    private final List<SaveCode> lists;
    private final Context context;
    private final boolean isIn;

    public SaveCodeAdapter(List<SaveCode> lists, Context context, boolean isIn) {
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
        // The position is the id, and the same number is what the click posts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle, and its holder is
            // stored as the tag for later reuse.
            convertView = View.inflate(context, R.layout.item_save_code, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SaveCode saveCode = lists.get(position);
        // Three captions come from NetworkConst.getLocalField() on each call. The style-id and
        // code captions are fixed text.
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + saveCode.getStyleName());
        viewHolder.mStyle.setText("款号：" + saveCode.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + saveCode.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + saveCode.getSizeName());
        viewHolder.mCode.setText("唯一码：" + saveCode.getCode());
        // singleGoods: 1 = normal, 2 = duplicate, anything else = not on this bill
        if (saveCode.getSingleGoods() == 1) {
            viewHolder.mIsIn.setText("正常");
            // The colour is set in every branch because a recycled row may still be red from an
            // earlier item.
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.black));
        } else if (saveCode.getSingleGoods() == 2) {
            viewHolder.mIsIn.setText("重复商品");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            viewHolder.mIsIn.setText("非本单商品");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        }
        // A new listener replaces the previous one on each bind, so a recycled row posts the
        // position it shows now.
        viewHolder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoCode code = new DoCode();
                // This is the position at bind time. It points at the intended SaveCode only while
                // the list order is unchanged.
                code.setId(position);
                EventBus.getDefault().post(code);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.code)
        TextView mCode;
        @BindView(R.id.is_in)
        TextView mIsIn;
        @BindView(R.id.do_code)
        TextView mDoCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
