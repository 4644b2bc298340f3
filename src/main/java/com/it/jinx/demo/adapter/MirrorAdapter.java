/*
 * Lists MirrorGood entries in item_shop rows. The List passed to the constructor is stored as is,
 * so the caller and this adapter share it. Each row reports clicks through the default EventBus:
 * the clear control removes its entry from the shared list and posts the MirrorGood, and tapping
 * the image posts the image URL string. A subscriber for each of those types handles them. The
 * ViewHolder's fields are bound by ButterKnife once per inflated row.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.model.MirrorGood;
import com.it.jinx.demo.view.img.SmartImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MirrorAdapter extends BaseAdapter {
    private final List<MirrorGood> list;
    private final Context context;

    public MirrorAdapter(List<MirrorGood> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // it after getView returns.
            convertView = View.inflate(context, R.layout.item_shop, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MirrorGood good = list.get(position);

        holder.good_name.setText(good.getStyleName());
        // Colour and size are joined with semicolons, followed by a fixed trailing label.
        holder.good_info.setText(good.getColorName() + ";" + good.getSizeName() + ";唯一码");

        holder.good_price.setText("￥ " + good.getPrice());
        // A null URL and an empty URL both take the fallback branch. Both branches start a Glide
        // load into the same view, so a recycled row always gets a new image request.
        if (good.getImgUrl() != null&&!good.getImgUrl().equals("")){
            Glide.with(context).load(good.getImgUrl()).into(holder.good_img);
        }else {
            Glide.with(context).load("http://images.example/product/survey/1567419586118-jpg.jpg").into(holder.good_img);
        }


        // The listeners are replaced on every bind and capture this call's position and good, so a
        // click acts on the entry the row showed when it was last bound.
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is removed from the shared list before the event is posted, so a
                // subscriber that reads the list sees it already gone.
                list.remove(position);
                EventBus.getDefault().post(good);
            }
        });

        holder.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the raw image URL, which may be null or empty, since only the display path
                // above substitutes a fallback.
                EventBus.getDefault().post(good.getImgUrl());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.good_name)
        TextView good_name;
        @BindView(R.id.good_info)
        TextView good_info;
        @BindView(R.id.good_price)
        TextView good_price;
        @BindView(R.id.clear)
        TextView clear;

        @BindView(R.id.good_img)
        SmartImageView good_img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
