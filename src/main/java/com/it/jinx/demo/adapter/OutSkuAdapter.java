/*
 * Shows one row per BillDetail. Each row gives the product name, style, colour and size, the
 * quantity scanned this time, the quantity still waiting, and a status word that compares the two.
 * The isIn flag picks whether inbound or outbound totals are used, and isFinish replaces the
 * comparison with a fixed "complete" status. Rows are recycled through a ViewHolder stored as the
 * view's tag, so a view handed back by the list is never inflated again.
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
import com.it.jinx.demo.model.BillDetail;

import java.util.List;

public class OutSkuAdapter extends BaseAdapter {

    /**
     * Kept as passed, not copied. getCount and getView read it on each call, so they follow the
     * caller's current list.
     */
    private final List<BillDetail> sales;

    private final Context context;

    /**
     * Selects the inbound quantities (saleInQty/inQty) when true and the outbound ones
     * (saleOutQty/outQty) when false. It is fixed for the adapter's life.
     */
    private final boolean isIn;
    private final boolean isFinish;

    public OutSkuAdapter(List<BillDetail> sales, Context context, boolean isIn, boolean isFinish) {
        this.sales = sales;
        this.context = context;
        this.isIn = isIn;
        this.isFinish = isFinish;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means the list has no recycled row to offer, so a new row is inflated and
        // its holder attached as the tag. Otherwise the tag set here earlier is reused, which
        // requires every view passed back to have come from this method.
        if (view == null) {
            view = View.inflate(context, R.layout.item_out_sku, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BillDetail bean = sales.get(i);

        // The labels for name, colour and size come from NetworkConst.getLocalField(), while the
        // style label is a fixed string.
        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "："+bean.getStyleName());
        viewHolder.mStyle.setText("款号："+bean.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "："+bean.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "："+bean.getSizeName());

        viewHolder.mBc.setText("本次扫码："+bean.getCount());

        if (isIn) {
            // The pending quantity is the ordered amount minus what has already been received. For
            // example, saleInQty 10 and inQty 4 give 6 pending.
            viewHolder.mDc.setText("待入库："+String.valueOf((bean.getSaleInQty() - bean.getInQty())));
            if (isFinish){
                viewHolder.status.setText("是否正常：" + "完成");
            }else {
                // This scan's count is compared with the pending quantity. With 6 pending, a count
                // of 6 shows normal, 5 shows insufficient goods and 7 shows excess goods. A
                // finished bill skips the comparison entirely.
                if (bean.getCount() == (bean.getSaleInQty() - bean.getInQty())) {
                    viewHolder.status.setText("是否正常：" + "正常");
                } else {
                    if (bean.getCount() < (bean.getSaleInQty() - bean.getInQty())) {
                        viewHolder.status.setText("是否正常：" + "货品不足");
                    } else {
                        viewHolder.status.setText("是否正常：" + "货品超量");
                    }
                }
            }
        } else {
            // Same rules as the inbound branch but with outbound figures. For example, saleOutQty
            // 8 and outQty 8 give 0 pending, so any positive scanned count shows excess.
            viewHolder.mDc.setText("待出库："+String.valueOf((bean.getSaleOutQty() - bean.getOutQty())));
            if (isFinish){
                viewHolder.status.setText("是否正常：" + "完成");
            }else {
                if (bean.getCount() == (bean.getSaleOutQty() - bean.getOutQty())) {
                    viewHolder.status.setText("是否正常：" + "正常");
                } else {
                    if (bean.getCount() < (bean.getSaleOutQty() - bean.getOutQty())) {
                        viewHolder.status.setText("是否正常：" + "货品不足");
                    } else {
                        viewHolder.status.setText("是否正常：" + "货品超量");
                    }
                }
            }
        }

        return view;
    }


    /**
     * Caches the seven row TextViews, which ButterKnife.bind fills in the constructor. The fields
     * must stay non-private because the binding class assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.style)
        TextView mStyle;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.dc)
        TextView mDc;
        @BindView(R.id.bc)
        TextView mBc;
        @BindView(R.id.status)
        TextView status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
