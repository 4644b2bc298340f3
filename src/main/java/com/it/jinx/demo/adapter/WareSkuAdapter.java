/*
 * Binds each WareSku to an item_ware_sku row: Glide loads its picture, the name, colour and size
 * labels come from NetworkConst.getLocalField(), and the progress and status lines are worked out
 * from the SKU's counts and finish flag. Rows cache their views in a ViewHolder kept as the tag.
 * The picture's click listener is replaced on every bind, so it always posts the URL of the SKU
 * now in that row.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.WareSku;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per SKU of a warehouse count: picture, names, counted/expected codes and whether it is
 * finished. A tap on the picture posts its URL, which the count screen shows large.
 */
public class WareSkuAdapter extends BaseAdapter {
    /**
     * Held as given and must not be null; each WareSku must also have a non-null epc list, since
     * the progress line reads its size.
     */
    private final List<WareSku> skus;
    private final Context context;

    public WareSkuAdapter(List<WareSku> skus, Context context) {
        this.skus = skus;
        this.context = context;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ware_sku, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final so the click listener created below can capture this SKU.
        final WareSku sku = skus.get(position);
        // A recycled row must not keep the previous row's picture.
        if (sku.getImgUrl() != null && !sku.getImgUrl().equals("")) {
            Glide.with(context).load(sku.getImgUrl()).into(viewHolder.mImg);
        } else {
            // Glide.clear cancels a load still running for this ImageView, so the previous row's
            // picture cannot arrive after the blank is set.
            Glide.clear(viewHolder.mImg);
            viewHolder.mImg.setImageDrawable(null);
        }
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + sku.getStyleName());
        viewHolder.mStyle.setText("款号：" + sku.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + sku.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + sku.getSizeName());
        // Counted over expected: qty 3 with 5 codes in getEpcs reads 已盘：3/5.
        viewHolder.mProgress.setText("已盘：" + sku.getQty() + "/" + sku.getEpcs().size());
        // Null or any value other than 1 counts as unfinished: 1 shows a blue 完成, 0 or null a red
        // 未完成.
        if (sku.getIsFinish() != null && sku.getIsFinish() == 1) {
            viewHolder.mStatus.setText("完成");
            viewHolder.mStatus.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else {
            viewHolder.mStatus.setText("未完成");
            viewHolder.mStatus.setTextColor(context.getResources().getColor(R.color.main_red));
        }
        // Posts only the URL String; a null or empty one makes the screen say there is no picture.
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any subscriber to String events on the default bus receives this post, so
                // nothing but the type marks it as a picture URL.
                EventBus.getDefault().post(sku.getImgUrl() == null ? "" : sku.getImgUrl());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mStyle;
        TextView mColor;
        TextView mSize;
        TextView mProgress;
        TextView mStatus;

        ViewHolder(View view) {
            mImg = (ImageView) view.findViewById(R.id.img);
            mName = (TextView) view.findViewById(R.id.name);
            mStyle = (TextView) view.findViewById(R.id.style);
            mColor = (TextView) view.findViewById(R.id.color);
            mSize = (TextView) view.findViewById(R.id.size);
            mProgress = (TextView) view.findViewById(R.id.progress);
            mStatus = (TextView) view.findViewById(R.id.status);
        }
    }
}
