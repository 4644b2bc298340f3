/*
 * Lists scanned EPC records of an inventory: a 1-based row number and each record's EPC, style
 * name, style id, color and size. It builds on JXBaseAdapter's mDatas and mInflater and caches row
 * views in a ViewHolder kept as the view's tag. It also adds typed access by index and a total
 * count.
 */
package com.it.jinx.demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.InventoryEpc;

import java.util.List;

public class InventoryEpcAdapter extends JXBaseAdapter<InventoryEpc> {

    public InventoryEpcAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<InventoryEpc> datas) {
        super.setDatas(datas);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public InventoryEpc getDateByIndex(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the number of EPC records held, which is the size of mDatas.
     */
    public int getTotalCount() {
        return mDatas.size();
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_epc_item, parent, false);
            viewHolder = new ViewHolder();
            // epcT holds the row number, not tag data.
            viewHolder.epcT = (TextView) convertView.findViewById(R.id.num);
            viewHolder.epc = (TextView) convertView.findViewById(R.id.detail_epc_v);
            viewHolder.styleName = (TextView) convertView.findViewById(R.id.detail_style_name_v);
            viewHolder.styleId = (TextView) convertView.findViewById(R.id.detail_style_id_v);
            viewHolder.color = (TextView) convertView.findViewById(R.id.detail_color_v);
            viewHolder.size = (TextView) convertView.findViewById(R.id.detail_size_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InventoryEpc bean = mDatas.get(position);
        // Numbering is position + 1, so position 0 shows "1".
        viewHolder.epcT.setText(String.valueOf(position + 1));
        // If any getter throws, the whole row falls back to "--" for the EPC and blank text
        // elsewhere, so values set before the failure are overwritten too.
        try{
            viewHolder.epc.setText(bean.getEpc());
            viewHolder.styleName.setText(bean.getStyleName());
            viewHolder.styleId.setText(bean.getStyleId());
            viewHolder.color.setText(bean.getColorName());
            viewHolder.size.setText(bean.getSizeName());
        }catch (Exception e){
            viewHolder.epc.setText("--");
            viewHolder.styleName.setText("");
            viewHolder.styleId.setText("");
            viewHolder.color.setText("");
            viewHolder.size.setText("");
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView epcT;
        TextView epc;
        TextView styleName;
        TextView styleId;
        TextView color;
        TextView size;
    }
}
