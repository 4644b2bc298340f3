/*
 * Supplies one numbered row per BagGoods, reusing rows through a ViewHolder kept in each row's
 * tag. The name shown is the on-sale style name when present, else the style name. The price is
 * chosen by the static NetworkConst.MALL_TYLE. When the adapter is built with toLive true, each
 * row shows a to-live control. Tapping it builds a PushGood from that row and posts it on the
 * default EventBus.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.PushGood;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BagListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BagGoods> list;
    /**
     * Fixed at construction: the two-argument constructor leaves it false. The three-argument one
     * unboxes its Boolean, which throws on null.
     */
    private final boolean flag;

    public BagListAdapter(List<BagGoods> list, Context context) {
        this.list = list;
        this.context = context;
        flag = false;
    }

    public BagListAdapter(List<BagGoods> list, Context context, Boolean toLive) {
        this.list = list;
        this.context = context;
        this.flag = toLive;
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
        // Position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is inflated and tagged with its holder; a recycled
        // row reuses the stored one.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_list_bags, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BagGoods bean = list.get(position);
        // An empty URL loads a fixed default picture. Otherwise the full image loads with a
        // resize-query thumbnail shown first.
        if (bean.getImgUrl().equals("")){
            Glide.with(context).load("http://image.cdn.example/product/survey/1567419586118-jpg.jpg")
                    .into(holder.mCover);
        }else {
            Glide.with(context).load(bean.getImgUrl())
                    .thumbnail(Glide.with(context).load(bean.getImgUrl()+"?x-oss-process=image/resize,w_100,limit_0"))
                    .into(holder.mCover);
        }
        // Visibility is set both ways because a recycled row keeps its previous state.
        if (flag){
            holder.mToLive.setVisibility(View.VISIBLE);
        }else {
            holder.mToLive.setVisibility(View.GONE);
        }
        holder.mName.setText(bean.getOnSaleStyleName()!=null?bean.getOnSaleStyleName():bean.getStyleName());
        holder.mStyle.setText(bean.getStyleId());
        // "PUBMALL" selects the on-sale price and any other value the regular price, e.g. a
        // MALL_TYLE of "WX_MALL" shows getPrice.
        holder.mPrice.setText("￥" + String.valueOf(NetworkConst.MALL_TYLE.equals("PUBMALL") ?
                (bean.getOnSalePrice()) : bean.getPrice()));
        // Numbering is one-based: position 0 shows "NO：1".
        holder.mNo.setText("NO：" + (position + 1));
        holder.mColor.setText(bean.getColorNames());
        holder.mSize.setText(bean.getSizeNames());
        // The PushGood is built at click time, so its price follows MALL_TYLE as it is then. Its
        // number is the row position plus one, and its name follows the same on-sale-first rule as
        // the row.
        holder.mToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushGood good = new PushGood();
                good.setNo(position + 1);
                good.setStyleId(bean.getStyleId());
                good.setImgUrl(bean.getImgUrl());
                good.setBrandName(bean.getBrandName());
                good.setName(bean.getOnSaleStyleName()!=null?bean.getOnSaleStyleName():bean.getStyleName());
                good.setPrice(NetworkConst.MALL_TYLE.equals("PUBMALL") ? bean.getOnSalePrice() : bean.getPrice());
                EventBus.getDefault().post(good);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.cover)
        ImageView mCover;
        @BindView(R.id.no)
        TextView mNo;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.to_live)
        TextView mToLive;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
