/*
 * Pull-to-refresh header with an arrow, a progress bar, a hint and a last-update label.
 * setVisibleHeight sets the container's height, clamped at 0. setState swaps the arrow for the
 * spinner, plays the arrow flips and picks the hint text. Entering STATE_REFRESHING calls
 * refreshTime, which records the current time and moves the previous time into the label. The
 * label is shown on the next return to STATE_NORMAL.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelia.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 自定义头部
 */
public class XListViewHeader extends LinearLayout {
	/**
	 * 箭头朝下，处于按下准备刷新状态
	 */
	public final static int STATE_NORMAL = 0;
	/**
	 * 箭头朝上，拉出可以松手刷新
	 */
	public final static int STATE_READY = 1;
	/**
	 * 正在刷新状态
	 */
	public final static int STATE_REFRESHING = 2;

	private LinearLayout container;
	/** 箭头 */
	private ImageView arrowImage;

	/** 顶部“正在刷新”时的进度条 */
	private ProgressBar progressBar;

	/** 下拉 刷新 文字 */
	private TextView hintText;

	/** 上次刷新的时间 */
	private TextView timeText;

	/** “向上”动画 */
	private Animation rotateUpAnimation;

	/** “向下”动画 */
	private Animation rotateDownAnimation;

	/**
	 * Used by setState to choose the animation for the transition, and updated at its end.
	 */
	private int state = STATE_NORMAL;
	/** 旋转动画的时长 */
	private final int rotateDuration = 150;

	/**
	 * A value of 3 gives a white background in init, and any other value gives low_gray_bk.
	 */
	int headerType = 3;
	private long lastUpdateTime = 0;
	/** 更新于： */
	private String updateText = "";

	/** 可见高度 */
	private int visibleHeight = 0;

	/** 下拉刷新 */
	private String pullText = "下拉可以刷新";

	/** 放开刷新 */
	private String releaseText = "释放立即刷新";

	/** 正在刷新 */
	private String refreshingText = "正在刷新";

	/**
	 * Chooses the reply layout in init.
	 */
	private boolean replyMode = false;

	public XListViewHeader(Context context, int headerType) {
		super(context);

		this.headerType = headerType;
		init(context);
	}

	public XListViewHeader(Context context, int headerType, boolean replyMode) {
		super(context);

		this.headerType = headerType;

		// These texts are set whatever replyMode is. The flag only chooses the layout.
		pullText = "下拉获取最新回复";
		releaseText = "松手获取最新回复";
		refreshingText = "正在获取";
		this.replyMode = replyMode;
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs, int headerType) {
		super(context, attrs);

		this.headerType = headerType;
		init(context);
	}

	private void init(Context context) {
		if (3 == headerType) {
			setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (replyMode) {
			container = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_header_replyinfo, null);
		} else {
			container = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_header, null);
		}

		addView(container, lp);
		// Children are aligned to the bottom of the header.
		setGravity(Gravity.BOTTOM);

		// Views are looked up on this layout, so both layouts that can be inflated must contain
		// these ids.
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		timeText = (TextView) findViewById(R.id.xlistview_header_time);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Pivots are relative to the arrow at 0.5, so the arrow turns about its
		// centre. Up goes 0→180 and down goes 180→360, so both end upright or flipped. fillAfter
		// holds the final angle.
		rotateUpAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(180.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);

		hintText.setText(pullText);
		// The label starts with the construction time, formatted as month-day hour:minute in the
		// default time zone.
		SimpleDateFormat dateFmt = new SimpleDateFormat("MM-dd HH:mm");
		lastUpdateTime = System.currentTimeMillis();
		updateText = "更新于：" + dateFmt.format(new Date(lastUpdateTime));
		timeText.setText(updateText);
	}

	public int getVisibleHeight() {
		return visibleHeight;
	}

	public void setState(int newState) {
		if (newState == state)
			return;

		if (newState == STATE_REFRESHING) { // 显示进度
			// clearAnimation drops the rotation held by fillAfter before the arrow is hidden.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
		case STATE_NORMAL:
			// From READY the arrow flips back down with the 180→360 rotation. From REFRESHING any
			// held animation is cleared so the arrow shows unrotated.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(pullText);

			// Shows the label built by the last refreshTime. Built at A, refreshed at B: the label
			// reads A. After another refresh at C, it reads B.
			timeText.setText(updateText);

			break;
		case STATE_READY:
			if (state != STATE_READY) {
				// The animation is cleared before starting, so the up rotation always begins from
				// 0°.
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(releaseText);
			}
			break;
		case STATE_REFRESHING:

			hintText.setText(refreshingText);
			// This updates only the stored label text. timeText changes on the next return to
			// STATE_NORMAL.
			refreshTime();

			break;
		default:
		}

		state = newState;
	}

	/**
	 * 设置提示文字
	 * @param pullText
	 * @param releaseText
	 * @param refreshingText
	 */
	public void setHintTexts(String pullText, String releaseText,
			String refreshingText) {
		// New texts only appear at the next setState that writes the hint. The hint on screen is
		// not changed here.
		this.pullText = pullText;
		this.releaseText = releaseText;
		this.refreshingText = refreshingText;
	}

	public int getContainerHeight() {
		return ((LinearLayout.LayoutParams) container.getLayoutParams()).height;
	}

	public void setVisibleHeight(int height) {
		// Negative heights are clamped, so -15 becomes 0 and the container is fully hidden.
		if (height < 0)
			height = 0;
		visibleHeight = height;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 更新“更新于”文字为上次刷新的时间，并记录本次时间
	 */
	public void refreshTime() {
		SimpleDateFormat dateFmt = new SimpleDateFormat("MM-dd HH:mm");

		String updateTime = "";
		long currentTime = System.currentTimeMillis();
		// A zero timestamp falls back to the current time.
		if (lastUpdateTime == 0) {
			updateTime = dateFmt.format(new Date(currentTime));
		} else {
			updateTime = dateFmt.format(new Date(lastUpdateTime));
		}
		// The current time is stored so that the next refresh reports it.
		lastUpdateTime = currentTime;
		updateText = "更新于:" + updateTime;
	}
}
