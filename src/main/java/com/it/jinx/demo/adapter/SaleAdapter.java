/*
 * Lists bills (SaleListBean), one row per bill. Each row gives the bill number, customer, issuer,
 * creation time formatted by JXUtils.dateToString2, the total quantity and how much is still
 * waiting. isOut picks outbound or inbound totals for the last two. Row views are recycled through
 * a ViewHolder held in the view's tag.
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
import com.it.jinx.demo.model.SaleListBean;
import com.it.jinx.demo.utils.JXUtils;

import java.util.List;

public class SaleAdapter extends BaseAdapter {

    private final List<SaleListBean> sales;

    private final Context context;

    /**
     * True shows outbound totals (totSaleOutQty and totOutQty) and false shows inbound ones. It is
     * fixed at construction.
     */
    private final boolean isOut;

    public SaleAdapter(List<SaleListBean> sales, Context context, boolean isOut) {
        this.sales = sales;
        this.context = context;
        this.isOut = isOut;
    }


    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int i) {
        return sales.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than bill identity.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is offered, and otherwise reuses the holder from the
        // tag set in this branch.
        if (view == null) {
            view = View.inflate(context, R.layout.item_sale, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SaleListBean bean = sales.get(i);

        viewHolder.mBill.setText("单号："+bean.getBillNo());
        viewHolder.mKh.setText("客户名称："+bean.getCustomerName());
        viewHolder.mKd.setText("开单人："+bean.getBusinessName());
        viewHolder.mTime.setText("开单时间："+ JXUtils.dateToString2(bean.getCreateDate()));

        if (isOut) {
            viewHolder.mZs.setText("商品总数："+bean.getTotSaleOutQty());
            // The pending amount is the bill total minus the quantity already shipped. For
            // example, 20 ordered and 15 out gives 5.
            viewHolder.mDs.setText("待出库："+String.valueOf((bean.getTotSaleOutQty() - bean.getTotOutQty())));
        } else {
            viewHolder.mZs.setText("商品总数："+bean.getTotSaleInQty());
            // The inbound branch mirrors this. For example, totSaleInQty 12 and totInQty 12 show 0
            // pending.
            viewHolder.mDs.setText("待入库："+String.valueOf((bean.getTotSaleInQty() - bean.getTotInQty())));
        }
        return view;
    }


    /**
     * Caches the six bill-row TextViews, which ButterKnife.bind assigns from the annotated ids in
     * the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.bill)
        TextView mBill;
        @BindView(R.id.kh)
        TextView mKh;
        @BindView(R.id.kd)
        TextView mKd;
        @BindView(R.id.zs)
        TextView mZs;
        @BindView(R.id.ds)
        TextView mDs;
        @BindView(R.id.time)
        TextView mTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
