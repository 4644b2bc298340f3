/*
 * Shows scanned unique codes as rows. Each row gives product labels, the code, and a verdict on
 * whether the item belongs to the current bill. Each row's delete label posts a DoCode with the
 * row position on the default EventBus; the list itself is never changed here. Views are recycled
 * through the holder kept in each row's tag.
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

public class PickSaveCodeAdapter extends BaseAdapter {

    private final List<SaveCode> lists;

    private final Context context;

    private final boolean isIn;

    public PickSaveCodeAdapter(List<SaveCode> lists, Context context, boolean isIn) {
        this.lists = lists;
        this.context = context;
        this.isIn = isIn;
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PickSaveCodeAdapter.ViewHolder viewHolder;
        // A new row is inflated only when the list offers no recycled view. Otherwise the holder
        // is read back from the tag that this branch set earlier.
        if (view == null) {
            view = View.inflate(context, R.layout.item_save_code, null);
            viewHolder = new PickSaveCodeAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PickSaveCodeAdapter.ViewHolder) view.getTag();
        }
        SaveCode bean = lists.get(position);

        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "："+bean.getStyleName());
        viewHolder.mStyle.setText("款号"+bean.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "："+bean.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "："+bean.getSizeName());
        viewHolder.mCode.setText("唯一码："+bean.getCode());

        // A singleGoods value of 1 is normal in black, 2 is a duplicate item in red, and every
        // other value, including 0, counts as not part of this bill, also in red. Each branch sets
        // the colour, so a recycled row never keeps a stale colour.
        if (bean.getSingleGoods() == 1) {
            viewHolder.mIsIn.setText("正常");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.black));
        } else if (bean.getSingleGoods() == 2) {
            viewHolder.mIsIn.setText("重复商品");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            viewHolder.mIsIn.setText("非本单商品");
            viewHolder.mIsIn.setTextColor(context.getResources().getColor(R.color.main_red));
        }


        // Unlike PickOutEpcAdapter, every row posts on tap whatever its code, and the flag is left
        // at DoCode's default. The position is final so the listener can capture it; for example,
        // row 0's delete posts id 0.
        viewHolder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoCode doCode = new DoCode();
                doCode.setId(position);
                EventBus.getDefault().post(doCode);
            }
        });

        return view;
    }


    /**
     * Holds the eight row TextViews, which the constructor fills through ButterKnife.bind using
     * the annotated ids.
     */
    static class ViewHolder {
        @BindView(R.id.code)
        TextView mCode;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.tv_in)
        TextView mTvIn;
        @BindView(R.id.is_in)
        TextView mIsIn;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.do_code)
        TextView mDoCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
