/*
 * Shows one anchor's profile (head image, three photos, a video, name, phone, stature and weight)
 * and lets the user enlarge any image or open an editor. The anchor id comes from the launching
 * intent. Each onResume posts a request, parses the reply into an Anchor and fills the views
 * through setView, so the screen reloads every time it returns to the foreground. Taps on the head
 * or the photos open a full-screen dialog built in showBig, which shows either a zoomable image
 * source or a looping video depending on the URL. Back presses and the top-bar back button are
 * first offered to the Jzvd player, and onPause releases all players.
 */
package com.it.jinx.demo.live.anchor;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Anchor;
import com.it.jinx.demo.live.bean.PubAnchorPhoto;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.MVideoView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

public class AnchorInfoActivity extends BaseActivity {

	@BindView(R.id.topBar)
	TopBar mTopBar;
	@BindView(R.id.editor)
	TextView mEditor;
	@BindView(R.id.head)
	WHImageView mHead;
	@BindView(R.id.name)
	TextView mName;
	@BindView(R.id.phone)
	TextView mPhone;
	@BindView(R.id.height)
	TextView mHeight;
	@BindView(R.id.weight)
	TextView mWeight;
	@BindView(R.id.img1)
	WHImageView mImg1;
	@BindView(R.id.img2)
	WHImageView mImg2;
	@BindView(R.id.img3)
	WHImageView mImg3;
	@BindView(R.id.video)
	JzvdStd mVideo;

	/**
	 * The activity itself, used as the context for Glide, dialogs, toasts and navigation.
	 */
	private Context context;
	/**
	 * Replaced on each successful load; it keeps its earlier value when a later reply fails to
	 * parse.
	 */
	private Anchor anchor;
	/**
	 * Read again from the intent's "to1" extra on each resume.
	 */
	private String anchorId;
	/**
	 * Replaced on each showBig call; the dismiss handler reads this field, so it closes the most
	 * recently built dialog.
	 */
	private Dialog imgDialog;
	/**
	 * Set only when a video preview is built, and kept afterwards. The dismiss handler pauses it
	 * whenever it is non-null.
	 */
	private MVideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_info);
		ButterKnife.bind(this);
		context = AnchorInfoActivity.this;
		// The left button behaves like onBackPressed: when Jzvd.backPress() reports true, the
		// press is used up and the activity stays open.
		mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
			@Override
			public void leftClick() {
				if (Jzvd.backPress()) {
					return;
				}
				// Closing is handed to the app-wide manager in NetworkConst rather than done with
				// finish().
				NetworkConst.appManager.finishActivity();
			}

			@Override
			public void rightClick() {

			}
		});
	}

	/**
	 * anchor stays null until the first successful load. img1–img3 read photo indices 0–2, so
	 * the head and photo branches do nothing until loading has finished.
	 */
	@OnClick({R.id.head, R.id.editor, R.id.img1, R.id.img2, R.id.img3})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head:
				if (anchor != null) {
					showBig(anchor.getImgUrl());
				}
				break;
			case R.id.editor:
				// Passes the current id to the editor. Because onResume reloads, any edits show up
				// when the user comes back.
				ActivityUtil.start(context, EditorAnchorActivity.class, false, anchorId);
				break;
			case R.id.img1:
				showPhoto(0);
				break;
			case R.id.img2:
				showPhoto(1);
				break;
			case R.id.img3:
				showPhoto(2);
				break;
		}
	}

	/**
	 * The size check keeps a short list safe: with 2 photos, index 2 fails size() > 2 and the tap
	 * does nothing.
	 */
	private void showPhoto(int index) {
		if (anchor != null && anchor.getPhotos() != null && anchor.getPhotos().size() > index) {
			showBig(anchor.getPhotos().get(index).getImgUrl());
		}
	}

	/**
	 * Reads photos 0 to 3, with index 3 used as the video. Its URL feeds the player, and the same
	 * URL with NetworkConst.isVideoToImg appended feeds the poster. With fewer than four photos,
	 * get throws; since this runs inside onSucceed's try, the error is only logged, and views
	 * filled before the throw keep their new content.
	 */
	private void setView() {
		Glide.with(context).load(anchor.getImgUrl()).into(mHead);
		Glide.with(context).load(anchor.getPhotos().get(0).getImgUrl()).into(mImg1);
		Glide.with(context).load(anchor.getPhotos().get(1).getImgUrl()).into(mImg2);
		Glide.with(context).load(anchor.getPhotos().get(2).getImgUrl()).into(mImg3);

		mVideo.setUp(anchor.getPhotos().get(3).getImgUrl(), "");
		Glide.with(context)
				.load(anchor.getPhotos().get(3).getImgUrl() + NetworkConst.isVideoToImg)
				.into(mVideo.posterImageView);
		mName.setText(anchor.getName());
		mPhone.setText(anchor.getPhone());
		// Prefixing an empty string passes a String, so setText shows the value as text. An int
		// passed directly would be treated as a resource id.
		mHeight.setText("" + anchor.getStature());
		mWeight.setText("" + anchor.getWeight());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so each return to this
		// screen refetches the anchor.
		anchorId = getIntent().getStringExtra("to1");
		getAnchor(anchorId);
	}

	private void getAnchor(final String id) {
		// The id travels in the query string; the POST carries an empty JSON body.
		Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubAnchorInfo/getPubAnchorInfoById?id=" + id, RequestMethod.POST);
		request.setDefineRequestBodyForJson("");
		request(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				// The progress dialog opened here is closed in onFinish, which runs after either
				// onSucceed or onFailed.
				PromptManager.showProgressDialog(context, "加载中");
			}

			@Override
			public void onSucceed(int i, Response<String> response) {
				try {
					// Two-stage parse: fastjson unwraps the envelope, then the data string must
					// form a JSON object before it is re-read as an Anchor. Any failure jumps to
					// the catch before anchor is assigned.
					BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
					JSONObject jsonObject = new JSONObject(baseResponse.getData());
					anchor = JSON.parseObject(jsonObject.toString(), Anchor.class);
					setView();
				} catch (Exception e) {
					// Parse or setView errors are only logged, with no toast; only transport
					// failures reach onFailed.
					JXUtils.mLog("获取主播详情：" + e.toString());
				}
			}

			@Override
			public void onFailed(int i, Response<String> response) {
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish(int i) {
				PromptManager.closeProgressDialog();
			}
		});
	}

	/**
	 * Builds a new full-screen dialog on every call rather than reusing the previous one.
	 */
	private void showBig(String url) {
		imgDialog = new Dialog(context, R.style.my_dialog_t);
		RelativeLayout locationDaoView = (RelativeLayout) LayoutInflater
				.from(context).inflate(R.layout.mirror_big_img, null);
		ImageView mImage = (ImageView) locationDaoView
				.findViewById(R.id.big_img);

		// A tap anywhere on the dialog's root closes it, first pausing the video player if one
		// exists.
		locationDaoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView != null) {
					videoView.pause();
				}
				imgDialog.dismiss();
			}
		});

		// Video URLs get a player added to the layout that starts and loops once prepared; other
		// URLs are shown in the layout's ImageView.
		if (JXUtils.isVideo(url)) {
			mImage.setVisibility(View.GONE);
			videoView = new MVideoView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			videoView.setLayoutParams(params);
			videoView.setVideoURI(Uri.parse(url));
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
				}
			});
			locationDaoView.addView(videoView);
		} else {
			mImage.setVisibility(View.VISIBLE);
			// A small thumbnail, requested through the URL's resize parameter, shows until the
			// full image arrives.
			Glide.with(this)
					.load(url)
					.thumbnail(Glide.with(context).load(url + "?x-oss-process=image/resize,w_100,limit_0"))
					.into(mImage);
		}

		imgDialog.setContentView(locationDaoView);

		Window dialogWindow = imgDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// Zero offsets with MATCH_PARENT size make the dialog cover the whole screen, centred.
		lp.x = 0;
		lp.y = 0;
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		locationDaoView.measure(0, 0);
		dialogWindow.setAttributes(lp);
		imgDialog.setCanceledOnTouchOutside(true);
		imgDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Lets the player leave its own state first; only when it declines does the activity
		// handle back.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback when the screen leaves the foreground; the reload in onResume calls
		// setView, which sets the video up again.
		Jzvd.releaseAllVideos();
	}
}
