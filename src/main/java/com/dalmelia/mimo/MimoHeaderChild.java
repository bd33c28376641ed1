/*
 * Builds a fixed-size header inside a black container and keeps a running sum of its height in
 * totalHeight. The container holds an inflated header layout sized to screen width times ratio, a
 * spacer below it and an inflated user strip pinned to the bottom. Each constructor calls
 * setupViews, which must run before fillHolder. fillHolder then hands the looked-up child views to
 * a PickBackViewHolder, which callers use to bind data.
 */
package com.dalmelia.mimo;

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

public class MimoHeaderChild extends RelativeLayout{

	RelativeLayout headerLayout;
	
	Button pauseButton;
	ImageView mimoImage;
	View bottomLayout;
	TextView describeText;
	ProgressBar loadingBar;
	TextView progressText;
	FrameView animateView;
	
	RelativeLayout userLayout;
	ImageView headImage;
	TextView userNameText;
	TextView userTimeText;
	TextView playCountText;
	
	View progressLayout;
	
	/**
	 * The header layout takes this id so the spacer can be placed BELOW it; it only needs to be
	 * unique among this container's children.
	 */
	final int viewId = 100001;
	/**
	 * The header height is the screen width times this ratio, truncated: a 1080 px wide screen
	 * gives (int)(1080 * 1.33) = 1436 px.
	 */
	final float ratio = 1.33f;
	int headerHeight = 0;
	int bottomHeight = 0;
	int totalHeight = 0;
	int titleHeight = 0;
	
	private Context context;
	
	public MimoHeaderChild(Context context) {
		super(context);
		this.context = context;
		setupViews(context);
	}

	public MimoHeaderChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupViews(context);
	}
	
	/**
	 * Returns the sum built in setupViews: title height plus header height plus bottomHeight minus
	 * offset. At 1080 px and density 3.0 that is the title height + 1436 + 144 - 36.
	 */
	public int getTotalHeight(){
		return totalHeight;
	}
	
	/**
	 * Public, and it adds to totalHeight with +=, so calling it again adds a second set of
	 * children and counts their heights twice.
	 */
	public void setupViews(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		float density = metrics.density;

		titleHeight = (int)getResources().getDimension(R.dimen.acitivity_title_height);
		this.setBackgroundColor(getResources().getColor(R.color.black));
		headerLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.replyinfo_mimo_head, null);
		headerLayout.setId(viewId);
		headerHeight = (int)((float)screenWidth*ratio);
		LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, headerHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The top margin leaves titleHeight of empty black space above the header, and that space
		// is counted in totalHeight.
		params.setMargins(0, titleHeight, 0, 0);
		addView(headerLayout, params);
		totalHeight += headerHeight;
		totalHeight += titleHeight;
		
		mimoImage = (ImageView)headerLayout.findViewById(R.id.img_mimo);
		pauseButton = (Button)headerLayout.findViewById(R.id.btn_pause);
		bottomLayout = headerLayout.findViewById(R.id.layout_bottom);
		describeText = (TextView)headerLayout.findViewById(R.id.tv_describe);
		loadingBar = (ProgressBar)headerLayout.findViewById(R.id.progress_loading);
		progressText = (TextView)headerLayout.findViewById(R.id.progress_bk);
		animateView = (FrameView)headerLayout.findViewById(R.id.animate);
		progressLayout = headerLayout.findViewById(R.id.layout_progress);
		
		bottomHeight = (int)(48*density);
		int offset = (int)(12*density);
		RelativeLayout offsetBase = new RelativeLayout(context);
		// The spacer is offset (12dp) shorter than the user strip, and totalHeight counts the
		// strip minus offset. At density 2.0 that is 96 - 24 = 72 px.
		params = new LayoutParams(screenWidth, bottomHeight - offset);
		params.addRule(RelativeLayout.BELOW, viewId);
		addView(offsetBase, params);
		
		userLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.replyinfo_video_user, null);
		params = new LayoutParams(screenWidth, bottomHeight);
		// The strip is pinned to the container bottom rather than placed below the spacer, so its
		// position follows the container's final height.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(userLayout, params);
		totalHeight += bottomHeight;
		totalHeight -= offset;
		
		headImage = (ImageView) userLayout.findViewById(R.id.img_head);
		userNameText = (TextView)userLayout.findViewById(R.id.user_name);
		userTimeText = (TextView)userLayout.findViewById(R.id.user_time);
		playCountText = (TextView)userLayout.findViewById(R.id.num_play);
		
	}
	 
	
	/**
	 * Returns false only for a null holder. Otherwise it overwrites all fourteen holder fields,
	 * under names that do not match the views: loadingView gets the user strip, avatarRoot gets
	 * this container and title gets the progress text.
	 */
	public boolean fillHolder(PickBackViewHolder holder){
		if(holder == null){
			return false;
		}
		
		holder.confirmButton = pauseButton;
		holder.label = describeText;
		holder.bkRoot = bottomLayout;
		holder.avatarRoot = this;
		holder.loadingView = userLayout;
		holder.counter = playCountText;
		holder.thumbnail = headImage;
		holder.hint = userNameText;
		holder.subtitle = userTimeText;
		holder.avatarImage = mimoImage;
		holder.progressBar = loadingBar;
		holder.title = progressText;
		holder.frameView = animateView;
		holder.emptyView = progressLayout;
		
		return true;
	}
}
