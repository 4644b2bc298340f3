/*
 * Supplies ListView rows for goods already chosen into a bag: image, name, style id, price and a
 * 1-based number, plus a delete button in a swipe menu. The constructor stores the caller's list
 * and id set as given, so deletions made here change the caller's data directly. Deleting a row
 * removes its id from the set and its goods from the list, posts the id on the default EventBus,
 * closes the swipe menu and redraws the list.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.view.WHImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BagSelectAdapter extends BaseAdapter {
    private final List<BagGoods> list;
    private final Context context;
    /**
     * These are the ids of goods in the bag. The delete handler removes an id here together with
     * its goods from list.
     */
    private final Set<Integer> sets;

    public BagSelectAdapter(List<BagGoods> list, Context context, Set<Integer> sets) {
        this.list = list;
        this.context = context;
        this.sets = sets;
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
        // Position doubles as the id, so ids shift when a row above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only rows with no recycled view are inflated and bound; a recycled row carries its
        // holder as its tag.
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_sel_bags, null);
            viewHolder = new ViewHolder(mView);
            mView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) mView.getTag();
        }
        final BagGoods bean = list.get(position);
        // Goods with an empty image URL get a fixed placeholder image. Other goods load the full
        // image, with a resized request for the same URL loaded as the quick thumbnail.
        if (bean.getImgUrl().equals("")) {
            Glide.with(context).load("http://images.example/product/survey/1567419586118-jpg.jpg").into(viewHolder.mCover);
        } else {
            Glide.with(context).load(bean.getImgUrl()).thumbnail(Glide.with(context).load(bean.getImgUrl() + "?x-oss-process=image/resize,w_100,limit_0")).into(viewHolder.mCover);
        }
        viewHolder.mName.setText(bean.getOnSaleStyleName()!=null ? bean.getOnSaleStyleName(): bean.getStyleName());
        viewHolder.mStyle.setText(bean.getStyleId());
        // When the mall type is "PUBMALL" the on-sale price is shown; any other type shows the
        // regular price.
        viewHolder.mPrice.setText("￥" + (NetworkConst.MALL_TYLE.equals("PUBMALL") ? bean.getOnSalePrice() : bean.getPrice()) + "");
        // The row number is position + 1, so the first row reads 1. Numbers close up after a
        // delete because notifyDataSetChanged redraws every row.
        viewHolder.mNo.setText("编号：" + (position + 1));
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id leaves the set, and the list loses the bound bean object itself rather
                // than whatever sits at the captured position.
                sets.remove(bean.getId());
                list.remove(bean);
                EventBus.getDefault().post(bean.getId());
                // The swipe menu is closed before the refresh so the recycled row view is not left
                // open for the next item bound to it.
                finalViewHolder.mSw.quickClose();
                notifyDataSetChanged();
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
        @BindView(R.id.delete)
        Button mDelete;
        @BindView(R.id.sw)
        SwipeMenuLayout mSw;
        @BindView(R.id.no)
        TextView mNo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
