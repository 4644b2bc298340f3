/*
 * Supplies a list widget with one row per Anchor, reading from the list given to the constructor.
 * Rows are inflated once and reused: getView keeps a ViewHolder in each row's tag and refills it
 * for the requested position. Each row shows the anchor's review status, cover image and profile
 * figures. Tapping the row opens AnchorInfoActivity and tapping the editor icon opens
 * EditorAnchorActivity, each given the anchor's id as a string.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.live.anchor.AnchorInfoActivity;
import com.it.jinx.demo.live.anchor.EditorAnchorActivity;
import com.it.jinx.demo.live.bean.Anchor;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.view.WHImageView;

import java.util.List;

public class AnchorAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so every position indexes straight into the caller's list.
     */
    private final List<Anchor> list;

    public AnchorAdapter(List<Anchor> list, Context context) {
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
        // The position doubles as the row id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored as the tag; a recycled row already carries its holder, which skips the view
        // lookups.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_list_anchor, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Anchor bean = list.get(position);
        // Each handled status sets both text and color because the row may be recycled from an
        // anchor with a different status.
        switch (bean.getStatus()){
            //审核状态(0:审核中 1:审核失败 2:已通过)
            case 0:
                holder.mStatus.setText("审核中");
                holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_green));
                break;
            case 1:
                holder.mStatus.setText("审核失败");
                holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_red));
                break;
            case 2:
                holder.mStatus.setText("已通过");
                holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_blue));
                break;
            default:
                break;
        }
        // A null URL or the literal "0" loads a fixed default picture. Otherwise the full image
        // loads, and a thumbnail request for the same URL plus a resize query is shown until it
        // arrives.
        if (bean.getImgUrl()==null||bean.getImgUrl().equals("0")){
            Glide.with(context).load("http://image.cdn.example/product/survey/1567419586118-jpg.jpg")
                    .into(holder.mCover);
        }else {
            Glide.with(context).load(
                    bean.getImgUrl())
                    .thumbnail(Glide.with(context).load(bean.getImgUrl()+"?x-oss-process=image/resize,w_100,limit_0"))
                    .into(holder.mCover);
        }
        // Each line is a fixed Chinese prefix followed by the bean's value; concatenating a null
        // object prints "null".
        holder.mName.setText("主播：" + bean.getName());
        holder.mPhone.setText("联系方式：" + bean.getPhone());
        holder.mHeight.setText("身高：" + bean.getStature());
        holder.mWeight.setText("体重：" + bean.getWeight());
        holder.mFans.setText("粉丝数：" + bean.getFansNum());
        holder.mLive.setText("直播次数：" + bean.getLiveNum());
        // Listeners are replaced on every bind, so a recycled row always acts on the bean captured
        // for its current position.
        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(context, AnchorInfoActivity.class, false, String.valueOf(bean.getId()));
            }
        });
        holder.mEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(context, EditorAnchorActivity.class, false, String.valueOf(bean.getId()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.editor)
        ImageView mEditor;
        @BindView(R.id.cover)
        WHImageView mCover;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.phone)
        TextView mPhone;
        @BindView(R.id.height)
        TextView mHeight;
        @BindView(R.id.weight)
        TextView mWeight;
        @BindView(R.id.fans)
        TextView mFans;
        @BindView(R.id.live)
        TextView mLive;
        @BindView(R.id.ll)
        LinearLayout mLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
