/*
 * Feeds a ListView with sale bills, one SaleListBean per row, showing bill number, customer,
 * issuer, shop, creation time and a quantity pair. The isOut flag, fixed at construction, makes
 * every row show either the outbound or the inbound quantities. Rows are recycled: getView
 * inflates item_sale_bill only when no convertView is given, keeps the ButterKnife-bound
 * ViewHolder as the view's tag, and reads it back on reuse, so each call must rewrite every field.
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

public class SaleBillAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so the owner's later edits to it are what the
     * adapter reads.
     */
    private final List<SaleListBean> sales;
    private final Context context;
    private final boolean isOut;

    public SaleBillAdapter(List<SaleListBean> sales, Context context, boolean isOut) {
        this.sales = sales;
        this.context = context;
        this.isOut = isOut;
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means layout params on the XML root are not applied to
            // the row.
            convertView = View.inflate(context, R.layout.item_sale_bill, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag is always the ViewHolder set in the branch above, because convertView only
            // comes from rows this adapter built.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SaleListBean sale = sales.get(position);
        viewHolder.mBill.setText("销售单号：" + sale.getBillNo());
        viewHolder.mKh.setText("客户名称：" + sale.getCustomerName());
        viewHolder.mKd.setText("开单人：" + sale.getBusinessName());
        viewHolder.mShop.setText("门店名称：" + sale.getShop());
        viewHolder.mTime.setText("开单时间：" + JXUtils.dateToString2(sale.getCreateDate()));
        // Remaining quantity = total on the bill minus what has already been moved
        if (isOut) {
            viewHolder.mZs.setText("商品数量：" + sale.getTotSaleOutQty());
            // Example: total 10 and moved 4 show 待出库：6. The difference is not clamped, so moved
            // above total shows a negative count.
            viewHolder.mDs.setText("待出库：" + (sale.getTotSaleOutQty() - sale.getTotOutQty()));
        } else {
            viewHolder.mZs.setText("商品数量：" + sale.getTotSaleInQty());
            viewHolder.mDs.setText("待入库：" + (sale.getTotSaleInQty() - sale.getTotInQty()));
        }
        return convertView;
    }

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
        @BindView(R.id.shop)
        TextView mShop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
