package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.live.bean.Label;

import java.util.List;

/**
 * The labels of a live announcement in a grid: each its name, chosen ones (isSelect) on the
 * chosen background. The list is the caller's own; it toggles isSelect and calls
 * notifyDataSetChanged.
 */
public class LabelAdapter extends BaseAdapter {
    private final List<Label> list;
    private final Context context;

    public LabelAdapter(List<Label> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(context, R.layout.item_label, null);
        TextView name = convertView.findViewById(R.id.name);
        Label label = list.get(position);
        boolean selected = Boolean.TRUE.equals(label.isSelect());
        name.setText(label.getName());
        name.setSelected(selected);
        name.setBackgroundResource(selected ? R.drawable.label_selected : R.drawable.label_normal);
        name.setTextColor(context.getResources().getColor(selected ? R.color.bg_White : R.color.main_blue));
        return convertView;
    }
}
