/*
 * Lists uploaded EPC records, showing only each record's code in one text view per row. Like the
 * other JXBaseAdapter lists, it inflates a row once, keeps its ViewHolder in the view's tag and
 * reuses it for recycled rows. It also exposes typed access by index and the record count.
 */
package com.it.jinx.demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.UploadEpc;

import java.util.List;

public class InventoryEpcNewAdapter extends JXBaseAdapter<UploadEpc> {

    public InventoryEpcNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<UploadEpc> datas) {
        super.setDatas(datas);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public UploadEpc getDateByIndex(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the number of records in mDatas, which is also the number of rows shown.
     */
    public int getTotalCount() {
        return mDatas.size();
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated against parent without attaching, so the list supplies the layout params
            // and adds the view itself.
            convertView = mInflater.inflate(R.layout.activity_epc_item_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.wy = (TextView) convertView.findViewById(R.id.detail_wy_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UploadEpc bean = mDatas.get(position);
        // Each row shows getCode() of the record at its position; no row number is added.
        viewHolder.wy.setText(bean.getCode());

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
        TextView wy;
    }
}
