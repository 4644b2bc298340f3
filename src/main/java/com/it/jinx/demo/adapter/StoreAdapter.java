/*
 * Shows a list of StoreListBean records, one item_sale row each, as labelled lines for bill
 * number, adjusted quantity, creator, warehouse, location after adjustment and creation time. Rows
 * are recycled via the ViewHolder kept in each view's tag.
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
import com.it.jinx.demo.inventory.storeware.StoreListBean;
import com.it.jinx.demo.utils.JXUtils;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
    /**
     * Used directly as the adapter's data, so list order is row order.
     */
    private final List<StoreListBean> lists;
    private final Context      context;

    public StoreAdapter(List<StoreListBean> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        StoreAdapter.ViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_sale, null);
            holder = new StoreAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (StoreAdapter.ViewHolder) view.getTag();
        }
        // mKh shows the adjusted quantity, mKd the creator, mZs the warehouse and mDs the location
        // after adjustment.
        StoreListBean result = lists.get(i);
        holder.mBill.setText("单号：" + result.getBillNo());
        holder.mKh.setText("调整数量：" + result.getAdjustQty());
        holder.mKd.setText("调整人：" + result.getCreateName());
        holder.mZs.setText("调整仓库：" + result.getWarehouseName());
        holder.mDs.setText("调整库位：" + result.getAdjustAfterName());
        // The creation date is turned into its string form by concatenation before
        // JXUtils.dateToString2 formats it for display.
        holder.mTime.setText("调整时间：" + JXUtils.dateToString2(result.getCreateDate() + ""));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.bill)
        TextView mBill;
        @BindView(R.id.kh)
        TextView mKh;
        @BindView(R.id.kd)
        TextView mKd;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.zs)
        TextView mZs;
        @BindView(R.id.ds)
        TextView mDs;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
