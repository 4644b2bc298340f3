/*
 * Feeds a ListView of chat messages and keeps the list sized to its newest rows. getView formats
 * each TCChatEntity as the sender name plus the content, styled by message type, and makes type 9
 * rows tappable to post a StartPush event. notifyDataSetChanged refreshes the rows, recomputes the
 * list height from the newest entries and scrolls to the bottom. Fade-out helpers keep one
 * AnimatorSet per row view in a view tag, record started sets in mAnimatorSetList and a creation
 * time per position in mAnimatorInfoList, and hold rows opaque while the scroll listener reports a
 * touch scroll.
 */
package com.it.jinx.demo.live.common.msg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.live.bean.StartPush;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TCChatMsgListAdapter extends BaseAdapter implements OnScrollListener{
    
	private static String TAG = "TCChatMsgListAdapter";
	private Context mContext;
    private List<TCChatEntity> mList;
    private ListView mListView;
    private static final int ITEM_COUNT = 7;
    private static final int MAXITEMCOUNT = 50; 
    private static final int ANIMATORDURING = 8000;
    private static final int MAXANIMATORCOUNT = 8;
    /**
     * Upper bound in pixels on the list height, also used as the width limit when rows are
     * measured.
     */
    private static final int MAXLISTVIEWHEIGHT = 450;
    
    /**
     * Entries that already have a creation time, checked with contains, so each entry is timed
     * only once.
     */
    private ArrayList<TCChatEntity> mArray = new ArrayList<TCChatEntity>();
    private LinkedList<AnimatorSet> mAnimatorSetList;
    private boolean mScrolling = false;
    /**
     * Height last set by redrawListViewHeight; once it reaches MAXLISTVIEWHEIGHT, no further
     * resizing happens.
     */
    private int mTotalHeight;
    /**
     * Read by list position, so it matches mList only while both are added to and trimmed from the
     * front together.
     */
    private LinkedList<AnimatorInfo> mAnimatorInfoList;
    
    /**
     * Keeps the caller's list by reference, so changes made elsewhere appear after
     * notifyDataSetChanged.
     */
    public TCChatMsgListAdapter(Context context, ListView view, List<TCChatEntity> list) {
        mContext = context;
        mListView = view;
        mList = list;
        mAnimatorSetList = new LinkedList<AnimatorSet>();
        mAnimatorInfoList = new LinkedList<AnimatorInfo>(); 
        mListView.setOnScrollListener(this);
    }
 
    @Override
    public int getCount() {
        return mList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    static class ViewHolder {
        public TextView sendContext;
    }
    
    /**
     * Picks a color from the XOR of the name's bytes in the platform default charset: the low
     * three bits choose one of seven colors, and 0 keeps the default. For example, "AB" gives 0x41
     * ^ 0x42 = 0x03, which selects colorSendName3. A null name returns 0 instead of a resource
     * color.
     */
    private int calcNameColor(String name){
        int nResourceId = R.color.colorSendName;
        
        if(name == null){
            return 0;
        }
        
        int nHash = 0, nIndex = 0; 
        byte[] byteName = name.getBytes();
        for (; nIndex < byteName.length; nIndex++) { 
            nHash ^= byteName[nIndex]; 
        }
        switch (nHash & 0x07) {
            case 1:    nResourceId = R.color.colorSendName1; break;
            case 2:    nResourceId = R.color.colorSendName2; break;
            case 3:    nResourceId = R.color.colorSendName3; break;
            case 4:    nResourceId = R.color.colorSendName4; break;
            case 5:    nResourceId = R.color.colorSendName5; break;
            case 6:    nResourceId = R.color.colorSendName6; break;
            case 7:    nResourceId = R.color.colorSendName7; break;
        }
        return mContext.getResources().getColor(nResourceId);
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_msg_item, null);
            holder.sendContext = (TextView) convertView.findViewById(R.id.sendcontext);
            // The holder is stored under its own tag key because tag_second on the same view holds
            // the row's AnimatorSet.
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        /**
         * 在这里设置listview item条目的内容
         */        
        final TCChatEntity item = mList.get(position);
        // 发送者名字与内容拼接
        SpannableString spanSignaturestr = new SpannableString(item.getSenderName() + "："+ item.getContent());
		// For type 0, one fixed sender name is shown bold italic on an orange line, and any other
		// sender gets a calcNameColor name on a white line. Types 2, 3 and 4 show the name bold
		// italic on a blue, green or orange line, and any other type does the same on gold.
		if (item.getType() == 0) {
            // 设置用户名字体颜色        	  		
	  		if(item.getSenderName().equals("\u7ba1\u7406\u5458")) {    
	  			spanSignaturestr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, item.getSenderName().length(),33);             		
	  			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.main_orange));
	  		}
	  		else{
	  			spanSignaturestr.setSpan(new ForegroundColorSpan(calcNameColor(item.getSenderName())),0, item.getSenderName().length(),34);
	  			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.bg_White));
	  		}
		}
		else if (item.getType() == 2) {
			spanSignaturestr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, item.getSenderName().length(),33);
			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        }
		else if (item.getType() == 3) {
			spanSignaturestr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, item.getSenderName().length(),33);
			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.main_green));
		}
		else if (item.getType() == 4) {
			spanSignaturestr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, item.getSenderName().length(),33);            		
			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.main_orange));
		}
		else {
			spanSignaturestr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, item.getSenderName().length(),33);             		
			holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.gold));
		}
        holder.sendContext.setText(spanSignaturestr);
        // Tapping a type 9 row removes its entry from the shared list and posts StartPush. The
        // adapter is then notified so the list drops the row at once.
        if (item.getType() == 9){
        	holder.sendContext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mList.remove(item);
					TCChatMsgListAdapter.this.notifyDataSetChanged();
					StartPush startPush =  new StartPush();
		            startPush.setStart(true);
			        EventBus.getDefault().post(startPush);
				}
			});
        }else{
			// Rows are recycled, so each row that is not type 9 gets a no-op listener, which
			// replaces one left behind by an earlier type 9 item.
			holder.sendContext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
        }
        return convertView;
    }
    
    /**
     * Cancels the set stored in the view's tag and drops it from the tracked list; the tag is left
     * for the next playViewAnimator to overwrite.
     */
    private void stopViewAnimator(View view){
    	AnimatorSet animatorSet = (AnimatorSet)view.getTag(R.id.tag_second);
    	if(animatorSet != null){
    		animatorSet.cancel();
        	mAnimatorSetList.remove(animatorSet);
    	}
    }
    
    /**
     * Any earlier fade on the view is stopped first so two animators never drive its alpha at
     * once.
     */
    private void playViewAnimator(View view, float nAlpha, long nDuring){
		stopViewAnimator(view);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{nAlpha, 0});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(nDuring);
		animatorSet.play(animator);
		animatorSet.start();
    	mAnimatorSetList.add(animatorSet);
    	view.setTag(R.id.tag_second, animatorSet);
    }
    
    /**
     * Plays a full fade only when pos is at or after the first visible position; earlier positions
     * are only logged.
     */
    public void playDisappearAnimator(int pos, View view){
    	int nFirstPos = mListView.getFirstVisiblePosition();
    	if(nFirstPos <= pos){
    		playViewAnimator(view, 1, ANIMATORDURING);
    	}else{
    		android.util.Log.d(TAG, "playDisappearAnimator->unexpect pos: " + pos + "/" + nFirstPos);
    	}
    }
    class AnimatorInfo{
    	long createTime;
    	public AnimatorInfo(long createTime){
    		this.createTime = createTime;
    	}
		public long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
    		
    }
    
    /**
     * Resumes a row's fade at the point it would have reached. With 8000 ms per fade, an entry
     * created 2000 ms ago gets 6000 ms left and starts at alpha 0.75. Only the last
     * MAXANIMATORCOUNT positions qualify: in a 20-item list, pos 12 passes (20-1-12 = 7) and pos
     * 11 does not. Without a recorded time, the row plays a full fade.
     */
    private void continueAnimator(View view, int pos, TCChatEntity chat){
    	long nAnimatorDuring = ANIMATORDURING;
    	if(mList.size() - 1 - pos < MAXANIMATORCOUNT){
	    	stopViewAnimator(view);
	    	float nAlpha = 1f;
	    	if(pos < mAnimatorInfoList.size()){
	        	long createTime = mAnimatorInfoList.get(pos).getCreateTime();
	        	nAnimatorDuring = ANIMATORDURING - (System.currentTimeMillis() - createTime);
	        	nAlpha = nAnimatorDuring * 1f / ANIMATORDURING;
	        	// The fade would already be over, so the row is hidden at once instead.
	        	if(nAnimatorDuring < 0){
	        		view.setAlpha(0);
	            	android.util.Log.v(TAG, "continueAnimator->already end animator:" + pos + "/" + chat.getContent() + "-" + nAnimatorDuring);
	        		return;
	        	}
	    	}
	    	android.util.Log.v(TAG, "continueAnimator->pos: " + pos + "/" + mList.size() + ", alpha:" + nAlpha + ", dur:" + nAnimatorDuring);
	    	playViewAnimator(view, nAlpha, nAnimatorDuring);	    	
    	}else{
    		android.util.Log.v(TAG, "continueAnimator->ignore pos: " + pos + "/" + mList.size());
    	}  	
    } 
    
    /**
     * Restarts a full fade on each visible child and resets its stored creation time to now, so
     * later continueAnimator calls measure from this moment.
     */
    private void playDisappearAnimator(){
		for(int i = 0; i < mListView.getChildCount(); i++){
			View view = mListView.getChildAt(i);
			if(view == null){
				android.util.Log.w(TAG, "playDisappearAnimator->view not found: " + i + "/" + mListView.getCount());
				break;
			}
			int pos = mListView.getFirstVisiblePosition() + i;
			if(pos < mAnimatorInfoList.size()){
				mAnimatorInfoList.get(pos).setCreateTime(System.currentTimeMillis());
			}else{
				android.util.Log.e(TAG, "playDisappearAnimator->error: " + pos + "/" + mAnimatorInfoList.size());
			}
			playViewAnimator(view, 1, ANIMATORDURING);
		}    	
    }

    private void continueAllAnimator(){
    }
    
    /**
     * Stamps an entry with the current time the first time it is seen, then either keeps the row
     * opaque during a touch scroll or resumes its fade.
     */
    private void playViewAnimator(View view, int pos, TCChatEntity chat){
    	if(!mArray.contains(chat)){
    		mArray.add(chat);
    		mAnimatorInfoList.add(new AnimatorInfo(System.currentTimeMillis()));
    	}
    	if(mScrolling){
    		view.setAlpha(1);
    	}else{
    		continueAnimator(view, pos, chat);	  	
    	}	
    }
    
    /**
     * Trims mList from the front to MAXITEMCOUNT entries, dropping a creation time with each
     * removed entry, and trims mArray to twice that count. The last loop then drops creation times
     * until there are fewer of them than list entries; when both lists are empty, it logs once and
     * stops.
     */
    private void clearFinishItem(){
    	for(;mList.size() > MAXITEMCOUNT;){
    		mList.remove(0);
    		if(mAnimatorInfoList.size() > 0)
    			mAnimatorInfoList.remove(0);
    	}
    	
    	for(;mArray.size() > MAXITEMCOUNT * 2;){
    		mArray.remove(0);
    	}
    	
    	for(; mAnimatorInfoList.size() >= mList.size();){
			android.util.Log.e(TAG, "clearFinishItem->error size: " + mAnimatorInfoList.size() + "/" + mList.size());
    		if(mAnimatorInfoList.size() > 0){
        		mAnimatorInfoList.remove(0);
    		}else{
    			break;
    		}
    	}
    }
    
    /**
     * Measures up to ITEM_COUNT of the newest rows and adds one divider between each counted pair.
     * Rows of 60 px with a 2 px divider give 420 + 6 × 2 = 432. With rows of 100 px, the fifth row
     * pushes the sum to 500, so the height is capped at 450 with four rows counted, giving 450
     * plus three dividers.
     */
    private void redrawListViewHeight(){
    	if(mList.size() <= 0){
    		return;
    	}
    	
    	if(mTotalHeight >= MAXLISTVIEWHEIGHT){
    		return;
    	}
    	
    	int nTotalHeight = 0;
    	int nItemCount = 0;
    	for(int i = mList.size() - 1; i >= 0; i--){
    		if(nItemCount >= ITEM_COUNT){
    			break;
    		}
    		// A null convertView makes each call inflate a fresh row, so measuring leaves the rows
    		// on screen untouched.
    		View temp = getView(i, null, mListView);
    		temp.measure(MeasureSpec.makeMeasureSpec(MAXLISTVIEWHEIGHT, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));//确定子View的大小
    		nTotalHeight += temp.getMeasuredHeight();//子View的高度累加得到ListView的总高度
    		if(nTotalHeight > MAXLISTVIEWHEIGHT){
    			 nTotalHeight = MAXLISTVIEWHEIGHT;
    			 break;
    		}
    		nItemCount++;
    	}
    	mTotalHeight = nTotalHeight;
    	ViewGroup.LayoutParams params = mListView.getLayoutParams();//listview为要设置的控件
    	params.height = nTotalHeight + mListView.getDividerHeight() * (nItemCount - 1);//listview.getDividerHeight()获取子项间分隔符占用的高度
    	mListView.setLayoutParams(params);
    }
    
    private void stopAnimator(){
    	for(AnimatorSet set: mAnimatorSetList){
    		set.cancel();
    	}
    	mAnimatorSetList.clear();
    }
    
    private void resetAlpha(){
    	for(int i = 0; i < mListView.getChildCount(); i++){
        	mListView.getChildAt(i).setAlpha(1);
        }  
    }
    
    @Override
    public void notifyDataSetChanged() {
    	android.util.Log.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);
        // The base call runs before resizing, and the selection is posted so it takes effect after
        // the list has laid out the new count.
        super.notifyDataSetChanged();
    	redrawListViewHeight();
        mListView.post(new Runnable() {
            public void run() {
            	mListView.setSelection(mListView.getCount() - 1) ; 
            }
        });
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	} 
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// A fling matches neither case, so mScrolling keeps its touch-scroll value until the list
    	// goes idle.
    	switch (scrollState) {    
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //滑动状态
			mScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE: //停止滑动
			mScrolling = false;
			break;
    	}
	}
}
