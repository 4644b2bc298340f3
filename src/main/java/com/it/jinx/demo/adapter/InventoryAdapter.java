/*
 * Shows inventory-count tasks as list rows with task number, counted quantity and creation date.
 * It uses the mDatas list and mInflater inherited from JXBaseAdapter. Each row view is inflated
 * once and its TextViews are cached in a ViewHolder stored as the view's tag.
 */
package com.it.jinx.demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.InventoryTask;

import java.util.List;

public class InventoryAdapter  extends JXBaseAdapter<InventoryTask> {

        public InventoryAdapter(Context context) {
                super(context);
        }

        @Override
        public void setDatas(List<InventoryTask> datas) {
                super.setDatas(datas);
        }
        @Override
        public Object getItem(int position) {
                return mDatas.get(position);
        }

        /**
         * This is the typed form of getItem: it returns the task itself, so callers need no cast.
         */
        public InventoryTask getDateByIndex(int position){
                return mDatas.get(position);
        }


        @SuppressLint("ResourceType")
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
                ViewHolder viewHolder = null;
                if (convertView == null){
                        // Passing parent with false takes layout params from the list without
                        // attaching the view, which the list does itself.
                        convertView = mInflater.inflate(R.layout.invent_main_item,parent,false);
                        viewHolder = new ViewHolder();
                        viewHolder.taskNo = (TextView) convertView.findViewById(R.id.task_no);
                        viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
                        viewHolder.countTask = (TextView) convertView.findViewById(R.id.count_task);
                        viewHolder.createDate = (TextView) convertView.findViewById(R.id.create_date);
                        convertView.setTag(viewHolder);
                } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                }
                InventoryTask bean = mDatas.get(position);
                viewHolder.taskNo.setText("盘点单号："+bean.getTaskId());
                // getCountTask() is turned into text with toString(), so it has to be non-null for
                // every task shown.
                viewHolder.countTask.setText("盘点数量："+bean.getCountTask().toString());
                viewHolder.createDate.setText("时间："+bean.getCreateDate());
                return convertView;
        }
        @Override
        public long getItemId(int position) {
                return position;
        }
        class ViewHolder{
                TextView taskNo;
                TextView countTask;
                TextView createDate;
                TextView num;
        }
}
