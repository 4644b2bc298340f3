/*
 * Lists SaveCode entries, one row per entry. Each row shows product labels, the code itself, a
 * normal or abnormal marker, and whether the item has been moved in or out. Tapping the delete
 * label of a row that has a code posts a DoCode event carrying the row position on the default
 * EventBus, leaving removal to whoever subscribes. Rows with an empty code show product details
 * only. Views are recycled through the holder stored as each row's tag.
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

public class PickOutEpcAdapter extends BaseAdapter {

    private final List<SaveCode> lists;

    private final Context context;

    /**
     * Chooses whether the flag shown is the bean's inbound one (isIn) or its outbound one (isOut).
     */
    private final boolean isIn;

    public PickOutEpcAdapter(List<SaveCode> lists, Context context, boolean isIn) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        PickOutEpcAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_out_epc, null);
            viewHolder = new PickOutEpcAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PickOutEpcAdapter.ViewHolder) view.getTag();
        }
        final SaveCode bean = lists.get(position);

        viewHolder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "："+bean.getStyleName());
        viewHolder.mStyle.setText("款号："+bean.getStyleId());
        viewHolder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "："+bean.getColorName());
        viewHolder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "："+bean.getSizeName());

        // An empty code means the row has no scanned code. The code, status and delete texts are
        // blanked so that a recycled view does not keep values from an earlier row. getCode must
        // return a non-null value here, or equals throws.
        if (bean.getCode().equals("")) {
            viewHolder.mCode.setText("");
            viewHolder.mInfo.setText("");
            viewHolder.mDoCode.setText("");
        }else {
            viewHolder.mCode.setText(bean.getCode());
            // Status 0 shows normal in black, and any other value shows abnormal in the main red
            // colour.
            if (bean.getStatus() == 0) {
                viewHolder.mInfo.setText("正常");
                viewHolder.mInfo.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.mInfo.setText("异常");
                viewHolder.mInfo.setTextColor(context.getResources().getColor(R.color.main_red));
            }
            viewHolder.mDoCode.setText("删除");
        }


        // A fresh listener is attached on every bind so that it captures this row's bean and
        // position, not those of the row the view showed before.
        viewHolder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoCode doCode = new DoCode();
                // Rows without a code ignore the tap, matching their blank delete label. The
                // posted id is the position at bind time; for example, tapping row 3 posts id 3.
                // It matches the list only until the list is reordered or shrunk.
                if (!bean.getCode().equals("")) {
                    doCode.setFlag(false);
                    doCode.setId(position);
                    EventBus.getDefault().post(doCode);
                }
            }
        });

        if (isIn) {
            // A value of 0 reads as not yet stocked in, and any other value as already stocked.
            // The outbound branch reads isOut the same way.
            if (bean.isIn()==(0)) {
                viewHolder.mIsOut.setText("未入库");
            } else {
                viewHolder.mIsOut.setText("已入库");
            }
        } else {
            if (bean.isOut()==(0)) {
                viewHolder.mIsOut.setText("未出库");
            } else {
                viewHolder.mIsOut.setText("已出库");
            }
        }
        return view;
    }


    /**
     * Holds the nine row TextViews, which ButterKnife.bind fills from the layout ids in the
     * annotations.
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
        @BindView(R.id.info)
        TextView mInfo;
        @BindView(R.id.color)
        TextView mColor;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.isOut)
        TextView mIsOut;
        @BindView(R.id.do_code)
        TextView mDoCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
