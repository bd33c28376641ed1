/*
 * Builds the video detail header in code. A player layout is sized to a fixed height-to-width
 * ratio below the title bar, a spacer sits under it, and a user bar is pinned to the bottom. init
 * sums these heights into totalHeight so the parent can size this view. bind then copies the
 * player and user-bar views into a ViewHolder.
 */
package com.dalmelia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

/**
 * 视频播放控件
 *
 */
public class DetailVideoHeaderChild  extends RelativeLayout{
	
	/**
	 * This fixed id lets the spacer be placed BELOW rootLayout, because RelativeLayout rules refer
	 * to views by id.
	 */
	final int mainLayoutId = 100001;
	/**
	 * The ratio is height over width: a 1080 px wide screen gives a 1436 px tall video area.
	 */
	final float aspectRatio=1.33f;
	int videoHeight = 0;
	int userBarHeight = 0;
	int totalHeight = 0;
	int titleHeight = 0;
	private Context context;
	RelativeLayout rootLayout;
	RelativeLayout userLayout;
	
	// 视频播放
	MyVideoView videoView;
	ImageView coverImage;
	Button pauseButton;
	View bottomLayout;
	TextView describeText;
	ProgressBar loadingBar;
	TextView progressText;
	
	ImageView avatarImage;
	TextView nameText;
	TextView timeText;
	TextView playCountText;

	public DetailVideoHeaderChild(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public DetailVideoHeaderChild(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init(context);
	}

	public int getTotalHeight() {
		
		return totalHeight;
	}
	
	public void init(Context context) {
		
		DisplayMetrics dm =  context.getResources().getDisplayMetrics();
		int scrw =  dm.widthPixels;
		float dp = dm.density;
		
		titleHeight = (int) getResources().getDimension(R.dimen.acitivity_title_height);
		setBackgroundColor( getResources().getColor(R.color.black));	
		
		// 创建视频播放子控件
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.replyinfo_video_main, null);
		rootLayout.setId(mainLayoutId);
		
		videoHeight = (int) ( scrw * aspectRatio) ;
		LayoutParams params = new LayoutParams(scrw, videoHeight);
		params.addRule(ALIGN_PARENT_TOP);
		// The top margin keeps the video under the title bar, which is why titleHeight is also
		// added to totalHeight.
		params.setMargins(0, titleHeight, 0, 0);
		this.addView(rootLayout, params); 
		totalHeight += videoHeight;
		totalHeight += titleHeight;
		
		// 获取控件引用
		videoView = (MyVideoView) rootLayout.findViewById(R.id.videoview);
		coverImage = (ImageView) rootLayout.findViewById(R.id.img_default);
		pauseButton = (Button) rootLayout.findViewById(R.id.btn_pause);
		bottomLayout = rootLayout.findViewById(R.id.layout_bottom);
		describeText = (TextView) rootLayout.findViewById(R.id.tv_describe);
		loadingBar = (ProgressBar) rootLayout.findViewById(R.id.progress_loading);
		progressText = (TextView) rootLayout.findViewById(R.id.progress_bk);
		
		// 头像栏高度与视频下方的占位布局
		userBarHeight = (int) (48.0f * dp);
		// At density 3 the bar is 144 px and the margin 36 px, so the spacer is 108 px and
		// totalHeight grows by 108.
		int margin = (int) (12.0f * dp);
		
		RelativeLayout tbanner = new RelativeLayout(context);
		LayoutParams tpars = new LayoutParams(scrw, userBarHeight - margin);
		tpars.addRule(RelativeLayout.BELOW, mainLayoutId);
		this.addView(tbanner, tpars); 
		
		// 创建头像子控件
		userLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.replyinfo_video_user, null);
		LayoutParams param = new LayoutParams(scrw, userBarHeight);
		// With this view given getTotalHeight as its height, as DetailVideoHeader does, the
		// bottom-aligned 48dp bar starts 12dp above the video's lower edge. It overlaps the video
		// and covers the spacer.
		param.addRule(ALIGN_PARENT_BOTTOM);
		this.addView(userLayout, param); 
		totalHeight += userBarHeight;
		totalHeight -= margin;
		
		// 获取头像栏控件引用
		avatarImage = (ImageView) userLayout.findViewById(R.id.img_head);
		nameText = (TextView) userLayout.findViewById(R.id.user_name);
		timeText = (TextView) userLayout.findViewById(R.id.user_time);
		playCountText = (TextView) userLayout.findViewById(R.id.num_play);
	}

	/**
	 * Returns false and assigns nothing for a null holder. Fields are not paired by name:
	 * avatarImage goes to coverImage, coverImage goes to thumbImage, and pauseButton goes to
	 * retryButton.
	 */
	public boolean bind(ViewHolder holder) {
		
		if (holder == null) {
			return false;
		} else {
			holder.videoView = videoView;
			holder.loadingBar = loadingBar;
			holder.elapsedText = progressText;
			holder.retryButton = pauseButton;
			holder.overlay = rootLayout;
			holder.errorPanel = bottomLayout;
			holder.titleText = describeText;
			holder.coverImage = avatarImage;
			holder.durationText = nameText;
			holder.container = this;
			holder.bufferText = timeText;
			holder.thumbImage = coverImage;
			holder.statusText = playCountText;
			holder.bottomBar = userLayout;
			return true;
		}
	}
}
