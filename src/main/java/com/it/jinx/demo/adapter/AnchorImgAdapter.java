package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.it.jinx.demo.R;

import java.util.List;

/**
 * An anchor's life photos as a row of thumbnails (HorizontalListView), one per URL. The list is
 * the screen's own: it adds a URL after each upload and removes one on a tap, then notifies.
 */
public class AnchorImgAdapter extends BaseAdapter {
    private final List<String> list;
    private final Context context;

    public AnchorImgAdapter(List<String> list, Context context) {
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
        if (convertView == null) convertView = View.inflate(context, R.layout.item_hor_img, null);
        HorImgAdapter.show(context, list.get(position), (ImageView) convertView.findViewById(R.id.img));
        return convertView;
    }
}
