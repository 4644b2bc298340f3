package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.live.bean.BagGoods;

import java.util.List;

/**
 * The goods of a live's shopping bag as a row of thumbnails (HorizontalListView): each good's
 * picture, the placeholder when it has none. The list is the caller's own.
 */
public class HorImgAdapter extends BaseAdapter {
    private final List<BagGoods> list;
    private final Context context;

    public HorImgAdapter(List<BagGoods> list, Context context) {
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
        ImageView img = convertView.findViewById(R.id.img);
        show(context, list.get(position).getImgUrl(), img);
        return convertView;
    }

    /** A picture URL into an image view, a 100 px wide copy first; the placeholder for none. */
    static void show(Context context, String url, ImageView img) {
        if (url == null || url.isEmpty()) {
            Glide.clear(img);
            img.setImageResource(R.drawable.live_img_placeholder);
        } else {
            Glide.with(context).load(url)
                    .thumbnail(Glide.with(context).load(url + "?x-oss-process=image/resize,w_100,limit_0"))
                    .placeholder(R.drawable.live_img_placeholder)
                    .into(img);
        }
    }
}
