/*
 * Lists InventoryEpc records with only two lines each, a labelled unique code and a labelled EPC
 * code, using activity_epc_item_new rows. Recycled rows keep their ViewHolder in the tag, so views
 * are looked up once per inflated row.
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
import com.it.jinx.demo.model.InventoryEpc;

import java.util.List;

public class SearchStyleEpcNewAdapter extends BaseAdapter {
    private final List<InventoryEpc> epcs;
    private final Context context;

    public SearchStyleEpcNewAdapter(List<InventoryEpc> epcs, Context context) {
        this.epcs = epcs;
        this.context = context;
    }
    @Override
    public int getCount() {
        return epcs.size();
    }

    @Override
    public Object getItem(int i) {
        return epcs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            //convertView为null的时候初始化convertView。
            view = View.inflate(context, R.layout.activity_epc_item_new, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // The cast holds because each row inflated here stores its holder in its tag.
            holder = (ViewHolder) view.getTag();
        }
        InventoryEpc epc = epcs.get(i);
        // The holder field epc, the detail_wy_v view, receives getEpc under the 唯一码 label, and
        // epcCode, the detail_epc_v view, receives getEpcCode under the EPC label.
        holder.epc.setText("唯一码："+epc.getEpc());
        holder.epcCode.setText("EPC："+epc.getEpcCode());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.detail_wy_v)
        TextView epc;
        @BindView(R.id.detail_epc_v)
        TextView epcCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
