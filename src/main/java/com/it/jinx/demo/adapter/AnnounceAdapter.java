/*
 * Supplies one row per Announce from the list given to the constructor, reusing rows through a
 * ViewHolder kept in each row's tag. A row shows the cover, live status, theme, anchor name, up to
 * three tags and start time. The delete and open controls do not act themselves: they set the
 * bean's open flag and post the bean on the default EventBus for a subscriber elsewhere. The row
 * tap and the editor icon first write the bean's live type into the static NetworkConst.MALL_TYLE.
 * They then hand the bean to CheckAnnounceActivity or AddLiveActivity through a static setter
 * before starting that screen.
 */
package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.AddLiveActivity;
import com.it.jinx.demo.live.CheckAnnounceActivity;
import com.it.jinx.demo.live.PubMallFragment;
import com.it.jinx.demo.live.WxMallListFragment;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.Label;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.view.WHImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnnounceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference; positions index directly into the caller's list.
     */
    private final List<Announce> list;

    public AnnounceAdapter(List<Announce> list, Context context) {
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
        // Position serves as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row a new one is inflated and its holder attached as the tag; otherwise
        // the stored holder is reused.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_announce, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Announce bean = list.get(position);
        // Unlike the other adapters there is no fallback picture here. A thumbnail built from the
        // same URL plus a resize query is shown while the full image loads.
        Glide.with(context).load(bean.getImgUrl())
                .thumbnail(Glide.with(context).load(bean.getImgUrl()+"?x-oss-process=image/resize,w_100,limit_0"))
                .into(holder.mCover);
        // Null or 0 shows not started in blue and is the only case that shows the open and edit
        // controls. 1 shows live in green and 3 shows ended in red. Any other value, for example
        // 2, shows expired in yellow. Every branch sets both controls' visibility because the row
        // may be recycled.
        if (bean.getLiveStatus() == null || bean.getLiveStatus() == 0){
            holder.mStatus.setText("未开播");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_blue));
            holder.mOpen.setVisibility(View.VISIBLE);
            holder.mEditor.setVisibility(View.VISIBLE);
        }else if (bean.getLiveStatus() == 1){
            holder.mStatus.setText("直播中");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_green));
            holder.mOpen.setVisibility(View.GONE);
            holder.mEditor.setVisibility(View.GONE);
        }else if (bean.getLiveStatus() == 3){
            holder.mStatus.setText("已结束");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_red));
            holder.mOpen.setVisibility(View.GONE);
            holder.mEditor.setVisibility(View.GONE);
        }else{
            holder.mStatus.setText("已过期");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.loading_yellow));
            holder.mOpen.setVisibility(View.GONE);
            holder.mEditor.setVisibility(View.GONE);
        }
        holder.mTitle.setText("直播主题：" + bean.getLiveName());
        // The announce must carry an anchor; a null one throws here.
        holder.mName.setText("主播：" + bean.getAnchor().getName());
        // Every tag count sets the label views, and at most the first three tags are shown. The
        // tag list must not be null.
        switch (bean.getTags().size()){
            case 0:
                holder.mLabel1.setVisibility(View.GONE);
                holder.mLabel2.setVisibility(View.GONE);
                holder.mLabel3.setVisibility(View.GONE);
                break;
            case 1:
                holder.mLabel1.setVisibility(View.VISIBLE);
                holder.mLabel2.setVisibility(View.GONE);
                holder.mLabel3.setVisibility(View.GONE);
                // Tag elements are cast to Label, so each must be one.
                holder.mLabel1.setText(((Label) bean.getTags().get(0)).getName());
                break;
            case 2:
                holder.mLabel1.setVisibility(View.VISIBLE);
                holder.mLabel2.setVisibility(View.VISIBLE);
                holder.mLabel3.setVisibility(View.GONE);
                holder.mLabel1.setText(((Label) bean.getTags().get(0)).getName());
                holder.mLabel2.setText(((Label) bean.getTags().get(1)).getName());
                break;
            default:
                holder.mLabel1.setVisibility(View.VISIBLE);
                holder.mLabel2.setVisibility(View.VISIBLE);
                holder.mLabel3.setVisibility(View.VISIBLE);
                holder.mLabel1.setText(((Label) bean.getTags().get(0)).getName());
                holder.mLabel2.setText(((Label) bean.getTags().get(1)).getName());
                holder.mLabel3.setText(((Label) bean.getTags().get(2)).getName());
                break;
        }
        // Without a start date the current time is shown, formatted by JXUtils.dateToString3.
        Date date = new Date();
        if (bean.getLiveStartDate() != null){
            date = bean.getLiveStartDate();
        }
        String sendTime = JXUtils.dateToString3(date);
        holder.mTime.setText("开播时间：" + sendTime);
        // A final copy of the holder lets the anonymous listener reach this row's swipe layout.
        final ViewHolder viewHolder = holder;
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A broadcast with status 1 cannot be deleted; a null status counts as not live.
                if (bean.getLiveStatus()!=null&&bean.getLiveStatus()==1){
                    Toast.makeText(context, "直播中，无法删除", Toast.LENGTH_SHORT).show();
                }else{
                    // The swipe menu is closed before the event is sent. open is set to false
                    // here, while the open control's post sets it to true.
                    viewHolder.mSw.quickClose();
                    bean.setOpen(false);
                    EventBus.getDefault().post(bean);
                }
            }
        });
        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static value is overwritten with this announce's live type before the
                // next screen starts.
                NetworkConst.MALL_TYLE = bean.getLiveType();
                CheckAnnounceActivity.setAnnounce(bean);
                ActivityUtil.start(context, CheckAnnounceActivity.class, false);
            }
        });
        holder.mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads MALL_TYLE as last set by any code, not this bean's own live type.
                // "WX_MALL" sets the WxMallListFragment refresh flag, and any other value sets the
                // PubMallFragment one.
                if (NetworkConst.MALL_TYLE.equals("WX_MALL")){
                    WxMallListFragment.isWXRefresh = true;
                }else {
                    PubMallFragment.isPUBRefresh = true;
                }
                bean.setOpen(true);
                EventBus.getDefault().post(bean);
            }
        });
        holder.mEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkConst.MALL_TYLE = bean.getLiveType();
                AddLiveActivity.setEdAnnounce(bean);
                ActivityUtil.start(context, AddLiveActivity.class, false);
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
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.ll)
        LinearLayout mLl;
        @BindView(R.id.open)
        TextView mOpen;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.label1)
        TextView mLabel1;
        @BindView(R.id.label2)
        TextView mLabel2;
        @BindView(R.id.label3)
        TextView mLabel3;
        @BindView(R.id.delete)
        Button mDelete;
        @BindView(R.id.sw)
        SwipeMenuLayout mSw;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
