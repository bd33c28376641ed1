/*
 * Shows the header of a pull-to-refresh list: it inflates listview_header, resizes itself to the
 * pull distance and switches between normal, ready and refreshing images as the phase changes.
 * updateHeaderHeight takes the top offset of the list's first visible item and sizes the header
 * and its bottom filler from it. setReady, setRefreshing, setFinish and resetState all go through
 * setState, which maps each allowed transition to image visibility and the frame animation.
 * applySkinResources loads the image set for the current ColorTheme, which init picks at random
 * unless a skin is passed in; a pink skin also plays a heart animation when the header enters
 * READY.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalmelia.R;

public class MyPullListHeader extends LinearLayout {

	private final String tag = "MyPullListHeader";
	
	private Context context = null;
	
	private ImageView normalImage = null;
	private ImageView readyImage = null;
	private ImageView refreshImage = null;
	private ImageView heartImage = null;
	
	// Header根布局，即"整个"头部
	private LinearLayout headerView = null;
	// 图片层
	private RelativeLayout photoLayout = null;
	// 延伸部分，刷新时用于补充header高度
	private View bottomView = null;
	// 刷新起始时间
	private long refreshStartTime = 0l;
	// 正在往回滚动的标记
	private boolean scrollingBack = false;
	// 记录Header高度
	private int headerHeight;
	/**
	 * Pull distance in pixels past which bottomView starts to grow; it is 0 until
	 * setRefreshThreshold is called, and at 0 any non-negative offset grows it.
	 */
	private int refreshThreshold;

	private LinearLayout.LayoutParams headerParams = null;
	private LinearLayout.LayoutParams bottomParams = null;
	
	/**
	 * Loaded only when the pink skin is applied, so it is null until then; setState checks for
	 * null before starting it.
	 */
	private Animation heartAnimation = null;
	
	private boolean compact = false;
	
	/**
	 * Current phase; setState stores every new phase, even for transitions that change no image.
	 */
	private RefreshPhase state = RefreshPhase.NORMAL;
	public ColorTheme skin = ColorTheme.PINK;
	
	/**
	 * Taken from refreshImage's background in applySkinResources, so it is replaced each time a
	 * skin is applied.
	 */
	private AnimationDrawable frameAnimation = null;
	
	public MyPullListHeader(Context context, boolean compact) {
		super(context);
		this.compact = compact;
		init(context);
	}
	
	/**
	 * A null skin keeps the random choice made in init.
	 */
	public MyPullListHeader(Context context, boolean compact, ColorTheme skin) {
		super(context);
		this.compact = compact;
		init(context);
		if (skin != null) {
			this.skin = skin;
			applySkinResources();
		}
		
	}
	
	public MyPullListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyPullListHeader(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		
		this.context = context;
		
		headerView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.listview_header, null);
		headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		normalImage = (ImageView) headerView.findViewById(R.id.img_normal);
		refreshImage = (ImageView) headerView.findViewById(R.id.img_refresh);
		readyImage = (ImageView) headerView.findViewById(R.id.img_ready);
		photoLayout = (RelativeLayout) headerView.findViewById(R.id.layout_photo);
		heartImage = (ImageView) headerView.findViewById(R.id.img_heart);
		
		bottomView = headerView.findViewById(R.id.view_bottom);
		
		// This random pick decides the default skin; the skin-taking constructor replaces it
		// afterwards.
		if (isRandomPink()) {
			skin = ColorTheme.PINK;
		} else {
			skin = ColorTheme.PURPLE;
		}
		applySkinResources();
		
		if (compact) {
			// 如果需要紧凑型的listview头部
			// 调整一下photo部分的高度
			LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
			float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds to the nearest pixel; e.g. density 1.5 gives
			// 120.5, so 120 px of height, and 15 px of padding.
			photoParams.height = (int) (80 * scale + 0.5f);
			photoLayout.setLayoutParams(photoParams);
			int padding = (int) (10 * scale + 0.5f);
			photoLayout.setPadding(0, padding, 0, padding);
		}
		
		addView(headerView);
		// Bottom gravity keeps headerView against the bottom edge of this container.
		setGravity(Gravity.BOTTOM);
	}

	private void setState(RefreshPhase newPhase) {
		// 状态相同，无需重复设置
		if (state == newPhase) {
			return;
		}
		
		// Any change to a phase other than READY stops the pink heart and hides it.
		if (newPhase != RefreshPhase.READY && skin == ColorTheme.PINK) {
			heartImage.clearAnimation();
			heartImage.setVisibility(View.GONE);
		}
		
		// Only these transitions change images: NORMAL to READY or REFRESH, READY to REFRESH or
		// NORMAL, REFRESH to FINISH, and FINISH to NORMAL. Any other transition, such as REFRESH
		// straight to NORMAL, leaves the images as they are but still updates state.
		if (isNormal()) {
			if (newPhase == RefreshPhase.READY) {
				
				frameAnimation.stop();
				
				normalImage.setVisibility(View.INVISIBLE);
				readyImage.setVisibility(View.VISIBLE);
				refreshImage.setVisibility(View.INVISIBLE);
				if (skin == ColorTheme.PINK && heartAnimation != null) {
					heartImage.setVisibility(View.VISIBLE);
					heartImage.startAnimation(heartAnimation);
				}
				
			} else if (newPhase == RefreshPhase.REFRESH) {
				
				// getStartTime is updated only on entering REFRESH from NORMAL or READY.
				refreshStartTime = System.currentTimeMillis();
				//只有在onReady 到 onRefresh 和 onNormal 到 onRefresh 的时候播放动画 其他情况不播放
				frameAnimation.start();
					
					normalImage.setVisibility(View.INVISIBLE);
					readyImage.setVisibility(View.INVISIBLE);
					refreshImage.setVisibility(View.VISIBLE);
			}
		} else if (isReady()) {
			
			if (newPhase == RefreshPhase.REFRESH) {
				
				frameAnimation.start();
				
				refreshStartTime = System.currentTimeMillis();

				normalImage.setVisibility(View.INVISIBLE);
				readyImage.setVisibility(View.INVISIBLE);
				refreshImage.setVisibility(View.VISIBLE);
				
			} else if (newPhase == RefreshPhase.NORMAL) {
				
				frameAnimation.stop();
				
				normalImage.setVisibility(View.VISIBLE);
				readyImage.setVisibility(View.INVISIBLE);
				refreshImage.setVisibility(View.INVISIBLE);
			}
			
		} else if (isRefreshing()) {
			
			if (newPhase == RefreshPhase.FINISH) {
				
				frameAnimation.stop();
				// Rewinds to the first frame, so the refresh image shows a still frame while
				// FINISH lasts.
				frameAnimation.selectDrawable(0);
				normalImage.setVisibility(View.INVISIBLE);
				readyImage.setVisibility(View.INVISIBLE);
				refreshImage.setVisibility(View.VISIBLE);
			}
			
		} else if (isFinish()) {
			
			if (newPhase == RefreshPhase.NORMAL) {
				
				// FINISH 到 NORMAL阶段时，恢复normal资源
				normalImage.setVisibility(View.VISIBLE);
				readyImage.setVisibility(View.INVISIBLE);
				refreshImage.setVisibility(View.INVISIBLE);
				frameAnimation.stop();
			}
		}
		
		state = newPhase;
	}

	// 随机设置紫色和粉色
	private boolean isRandomPink() {
		
		// (int) rand runs from 0 to 9999 and the values 0 to 1000 count as pink, so pink comes up
		// 1001 times in 10000, about 10%.
		double rand = 10000 * Math.random();
		
		if ((int) rand <= 1000) {
			return true;
		} else {
			return false;
		}
	}
	
	private void setSkin(ColorTheme targetSkin) {
		
		if (targetSkin == null) {
			throw new UnsupportedOperationException("skin不可为空！！！！！！！");
		}
		
		// Changing the skin outside NORMAL throws, and randomizeSkin goes through here, so it too
		// must only be called in NORMAL.
		if (!isNormal()) {
			// 只能在Normal状态设置皮肤
				throw new UnsupportedOperationException("只能在正常状态的时候设置皮肤");
		}
		
		if (skin != targetSkin) {
			skin = targetSkin;
			applySkinResources();
		}
	}
	
	private void applySkinResources() {
		
		// The casts below expect the header_anim drawables to be AnimationDrawables. Only the pink
		// branch loads heartAnimation, and switching to purple leaves the loaded animation in
		// place.
		if (skin == ColorTheme.PURPLE) {
			
			// 初始化normal状态图片及其它资源
			normalImage.setBackgroundResource(R.drawable.refresh1);
			
			// 初始化ready状态图片及其它资源
			readyImage.setBackgroundResource(R.drawable.refresh2);

			// 初始化refreshing状态图片及其它资源
			refreshImage.setBackgroundResource(R.drawable.header_anim_purple);

			//初始化frameAnimation
			frameAnimation = (AnimationDrawable) refreshImage.getBackground();
			
		} else if (skin == ColorTheme.PINK) {
			
			// 初始化normal状态图片及其它资源
			normalImage.setBackgroundResource(R.drawable.refresh1_pink);

			// 初始化ready状态图片及其它资源
			readyImage.setBackgroundResource(R.drawable.refresh_pink);

			// 初始化refreshing状态图片及其它资源
			refreshImage.setBackgroundResource(R.drawable.header_anim_pink);

			//初始化frameAnimation
			frameAnimation = (AnimationDrawable) refreshImage.getBackground();
			
			// 粉色皮肤的爱心动画资源
			heartAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_list_header);
			// Keeps the heart in its final animated state instead of snapping back.
			heartAnimation.setFillAfter(true);
		}
	}

	// 获取当前的header高度
	public int getHeaderHeight() {
		return headerHeight;
	}
	
	// 刷新阈值
	public void setRefreshThreshold(int threshold) {
		refreshThreshold = threshold;
	}
	
	// 设置Header的高度
	public void updateHeaderHeight(int listViewFirstVisibleItemTop) {
		// Negative offsets are ignored, so the stored height and the header never go below 0.
		if (listViewFirstVisibleItemTop < 0 || headerView == null) {
			return;
		}
			
		// scrollingBack is true when the new offset is not larger than the previous one, including
		// an unchanged offset.
		if (headerHeight < listViewFirstVisibleItemTop) {
			scrollingBack = false;
		} else {
			scrollingBack = true;
		}
		
		headerHeight = listViewFirstVisibleItemTop;
		
		// The layout params are fetched once and then reused for every update.
		if (headerParams == null) {
			headerParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		}
		
		headerParams.height = listViewFirstVisibleItemTop;
		headerView.setLayoutParams(headerParams);
		
		// bottomView takes up the pull distance past the threshold; e.g. threshold 200 and offset
		// 260 give it 60 px.
		if (listViewFirstVisibleItemTop >= refreshThreshold) {
			
			if (bottomParams == null) {
				bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
			}
			
			bottomParams.height = listViewFirstVisibleItemTop - refreshThreshold;
			bottomView.setLayoutParams(bottomParams);
		}
		
		// Moving back to or below the threshold collapses bottomView; e.g. going from 260 to 180
		// drops it from 60 to 0, while growing from 150 to 190 leaves it untouched.
		if (scrollingBack && listViewFirstVisibleItemTop <= refreshThreshold) {
			
			if (bottomParams == null) {
				bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
			}
			
			if (bottomParams.height > 0) {
				bottomParams.height = 0;
				bottomView.setLayoutParams(bottomParams);
			}

		}
	}
	
	public boolean isNormal() {
		return state == RefreshPhase.NORMAL;
	}
	
	// 恢复到初始
	public void resetState() {
		setState(RefreshPhase.NORMAL);
	}

	public boolean isReady() {
		return state == RefreshPhase.READY;
	}
	
	public void setReady() {
		setState(RefreshPhase.READY);
	}
	
	public boolean isRefreshing() {
		return state == RefreshPhase.REFRESH;
	}
	
	public void setRefreshing() {
		setState(RefreshPhase.REFRESH);
	}
	
	public boolean isFinish() {
		return state == RefreshPhase.FINISH;
	}
	
	public void setFinish() {
		setState(RefreshPhase.FINISH);
	}
	
	public RefreshPhase getState() {
		return state;
	}
	
	/**
	 * Milliseconds since the epoch when REFRESH was last entered; 0 before the first refresh.
	 */
	public long getStartTime() {
		return refreshStartTime;
	}
	
	public void randomizeSkin() {
		if (isRandomPink()) {
			setSkin(ColorTheme.PINK);
		} else {
			setSkin(ColorTheme.PURPLE);
		}
	}
	
	public ColorTheme getSkin() {
		return skin;
	}
	
}
