/*
 * Lists SaveCode entries in item_out_epc rows, in one of two modes fixed at construction. isIn
 * chooses whether the status line reports the inbound or the outbound flag. A row with an empty
 * code shows a blank code and action, and its action click posts nothing. A row with a code offers
 * a delete action, which posts a DoCode carrying that entry's id to the default EventBus. The list
 * is held by reference and is not changed here.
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

public class OutEpcAdapter extends BaseAdapter {
    private final List<SaveCode> lists;
    private final Context context;
    /**
     * Fixed for the adapter's lifetime: true shows each bean's inbound flag, false its outbound
     * flag, in the same mIsOut view.
     */
    private final boolean isIn;

    public OutEpcAdapter(List<SaveCode> lists, Context context, boolean isIn) {
        this.lists = lists;
        this.context = context;
        this.isIn = isIn;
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
            convertView = View.inflate(context, R.layout.item_out_epc, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SaveCode bean = lists.get(position);
        holder.mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + bean.getStyleName());
        holder.mStyle.setText("款号：" + bean.getStyleId());
        holder.mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + bean.getColorName());
        holder.mSize.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + bean.getSizeName());
        // An empty code blanks the code value, the info text and the action text. Every field is
        // rewritten in both branches, so a recycled row keeps nothing from its previous bean.
        if (bean.getCode().equals("")) {
            holder.mCode.setText("唯一码：");
            holder.mInfo.setText("");
            holder.mDoCode.setText("");
        } else {
            holder.mCode.setText("唯一码：" + bean.getCode());
            holder.mInfo.setText(bean.getCodeInfo());
            holder.mDoCode.setText("删除");
        }

        // The empty-code check is repeated at click time. A row with no code still gets a
        // listener, but its click sends nothing.
        holder.mDoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoCode code = new DoCode();
                if (!bean.getCode().equals("")) {
                    // The event always carries flag false and the bean's id; a subscriber for
                    // DoCode receives it and decides how to act on that id.
                    code.setFlag(false);
                    code.setId(bean.getId());
                    EventBus.getDefault().post(code);
                }
            }
        });


        // Only 0 means not yet done. Any other value counts as done: for example, with isIn true
        // and bean.isIn() returning 2, the row shows the already-stocked-in label.
        if (isIn) {
            if (bean.isIn() == 0) {
                holder.mIsOut.setText("是否入库：未入库");
            } else {
                holder.mIsOut.setText("是否入库：已入库");
            }
        } else {
            if (bean.isOut() == 0) {
                holder.mIsOut.setText("是否出库：未出库");
            } else {
                holder.mIsOut.setText("是否出库：已出库");
            }
        }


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
        @BindView(R.id.info)
        TextView mInfo;
        @BindView(R.id.isOut)
        TextView mIsOut;
        @BindView(R.id.do_code)
        TextView mDoCode;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
