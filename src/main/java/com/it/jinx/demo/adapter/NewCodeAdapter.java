/*
 * Lists TransSaveBean entries in item_new_code rows. Each row shows name, style, colour, size and
 * code labels, plus a status line coloured by the bean's stock flag. The list is held by reference
 * and never changed here. The row's action view posts its bean to the default EventBus, and a
 * subscriber for TransSaveBean decides what to do with it. Views are reused through a ViewHolder
 * bound by ButterKnife and kept as the row's tag.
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
import com.it.jinx.demo.inventory.newbill.trans.TransSaveBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewCodeAdapter extends BaseAdapter {

    private final List<TransSaveBean> lists;
    private final Context context;

    public NewCodeAdapter(List<TransSaveBean> lists, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated with no parent and gets its holder only once; recycled rows
            // reuse the holder from the tag.
            convertView = View.inflate(context, R.layout.item_new_code, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TransSaveBean bean = lists.get(position);
        // The style-name, colour and size prefixes come from NetworkConst.getLocalField(), so the
        // visible label text depends on that shared object.
        holder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + bean.getStyleName());
        holder.mStyle.setText("款号：" + bean.getStyleId());
        holder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + bean.getColorName());
        holder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + bean.getSizeName());
        holder.mCode.setText("唯一码：" + bean.getCode());
        // Only the value 1 selects the first status text in black. Any other value, such as 0 or
        // 2, selects the second text in R.color.main_red.
        if (bean.getInStock()==1){
            holder.mStatus.setText("状态：正常");
            // Both branches set the text colour, so a recycled row never keeps the colour from its
            // previous bean.
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.mStatus.setText("状态：异常");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_red));
        }

        // A new listener is set on every bind and captures the bean for this position. The click
        // passes the whole TransSaveBean object, not its index.
        holder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(bean);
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
        @BindView(R.id.do_code)
        TextView mDoCode;

        @BindView(R.id.tv_in)
        TextView mStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
