/*
 * Supplies ListView rows for goods that can be added to a bag: image, name, style id, price and an
 * add icon. Tapping the image hands the goods to GoodDetailActivity and starts that screen.
 * Tapping add marks the goods selected, redraws the list so the icon hides, and posts the goods on
 * the default EventBus. The list is the caller's own, so the selected flag stays on its elements.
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
import com.it.jinx.demo.live.GoodDetailActivity;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.view.WHImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BagsAdapter extends BaseAdapter {
    /**
     * This list is shared with the caller; the add handler sets the selected flag on its elements
     * in place.
     */
    private final List<BagGoods> list;
    private final Context context;

    public BagsAdapter(List<BagGoods> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only rows with no recycled view are inflated and bound; recycled ones carry their holder
        // as the tag.
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_bags, null);
            viewHolder = new ViewHolder(mView);
            mView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) mView.getTag();
        }
        final BagGoods bean = list.get(position);
        if (bean.getImgUrl().equals("")) {
            Glide.with(context).load("http://images.example/product/survey/1567419586118-jpg.jpg").into(viewHolder.mCover);
        } else {
            Glide.with(context).load(bean.getImgUrl()).thumbnail(Glide.with(context).load(bean.getImgUrl() + "?x-oss-process=image/resize,w_100,limit_0")).into(viewHolder.mCover);
        }
        // Both branches are needed because views are recycled. Without the VISIBLE branch, a row
        // last used for selected goods would keep its add icon hidden.
        if (bean.isSelect()) {
            viewHolder.mAdd.setVisibility(View.GONE);
        } else {
            viewHolder.mAdd.setVisibility(View.VISIBLE);
        }
        viewHolder.mName.setText(bean.getOnSaleStyleName() !=null ? bean.getOnSaleStyleName() : bean.getStyleName());
        viewHolder.mStyle.setText(bean.getStyleId());
        // A "PUBMALL" mall type shows the on-sale price; any other type shows the regular price.
        viewHolder.mPrice.setText("￥" + (NetworkConst.MALL_TYLE.equals("PUBMALL") ? bean.getOnSalePrice() : bean.getPrice()) + "");
        viewHolder.mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods go through a static setter rather than intent extras, and are set
                // before the screen is started.
                GoodDetailActivity.setBagGood(bean);
                ActivityUtil.start(context, GoodDetailActivity.class,false);
            }
        });
        viewHolder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the element at the position captured when this row was bound.
                // notifyDataSetChanged then rebinds the rows, so this one hides its add icon.
                list.get(position).setSelect(true);
                notifyDataSetChanged();
                EventBus.getDefault().post(bean);

            }
        });
        return mView;
    }

    static class ViewHolder {
        @BindView(R.id.cover)
        WHImageView mCover;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.stock)
        TextView mStock;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.add)
        ImageView mAdd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
