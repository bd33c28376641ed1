/*
 * Footer for a pull list that shows either a hint text or a progress spinner and can grow in
 * height. setState moves between STATE_HINT, STATE_LOADING and STATE_IDLE. It changes which child
 * is visible and resets the base height that setExtraHeight adds to. setStateSilently records a
 * new state without resizing. currentHeight caches the last height that setExtraHeight applied, so
 * state changes can compare it with minHeight.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

/**
 * 自定义底部
 */
public class XListViewFootView extends LinearLayout {
	public static final int STATE_HINT = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_IDLE = 3;

	public static final int MODE_NONE = 0;
	public static final int MODE_HINT = 1;
	public static final int MODE_LOADING = 2;

	private Context context;

	/** 底部内容View */
	private View footerContent;

	/** 当前状态 */
	int state = STATE_LOADING;

	/** 提示文字的TextView */
	private TextView hintView;
	/** 提示文字所在的布局 */
	private View hintLayout;

	private int currentHeight = 0;

	int minHeight;

	int baseHeight;

	/**
	 * A value of 3 gives a white background in init, and any other value gives color_B2. The
	 * AttributeSet constructor keeps 3.
	 */
	public int footType = 3;

	private ProgressBar progressBar;

	public XListViewFootView(Context context, int isForDiscovery) {
		super(context);
		footType = isForDiscovery;
		init(context);
	}

	public XListViewFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// minHeight is a dimension resource in pixels and sets both currentHeight and baseHeight
		// at start.
		minHeight = (int) getResources().getDimension(
				R.dimen.replyinfo_list_foot_minheight);
		currentHeight = minHeight;
		baseHeight = minHeight;
		if (3 == footType) {
			setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(getResources().getColor(R.color.color_B2));
		}

		RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.new_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		footerContent = moreView.findViewById(R.id.footer_content);
		hintLayout = moreView.findViewById(R.id.layout_texthint);
		hintView = (TextView) moreView.findViewById(R.id.footer_hint_textview);
		progressBar = (ProgressBar) moreView.findViewById(R.id.foot_progress);
		// The hint starts hidden.
		hintLayout.setVisibility(View.INVISIBLE);
	}

	public int getFootHeight() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).height;
	}

	/**
	 * 设置 额外显示的高度
	 * @param height
	 */
	public void setExtraHeight(int height) {
		// Negative values are ignored. Example: with baseHeight 60 px and height 25, the content
		// becomes 85 px. In STATE_IDLE baseHeight is 0, so setExtraHeight(0) collapses it to 0.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.height = baseHeight + height;
		currentHeight = lp.height;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * 设置hint 显示的文字
	 * @param hintText
	 */
	public void setHintText(String hintText) {
		// A null or empty text keeps the previous hint.
		if (hintText != null && hintText.length() > 0) {
			hintView.setText(hintText);
		}
	}

	/**
	 * 是否显示hint
	 * @param isShowHint
	 */
	public void setShowHint(boolean isShowHint) {
		if (isShowHint) {
			hintLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			hintLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public int getCurrentHeight() {
		return currentHeight;
	}

	public void setState(int _state) {

		if (_state == state)
			return;

		switch (_state) {
		case STATE_HINT:
			baseHeight = minHeight;
			hintLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			// The footer grows back to minHeight only if it was below it, for example 0 after
			// STATE_IDLE. A footer that is already taller keeps its height.
			if (currentHeight < minHeight) {
				setExtraHeight(0);
			}
			break;
		case STATE_LOADING:
			baseHeight = minHeight;
			hintLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			if (currentHeight < minHeight) {
				setExtraHeight(0);
			}
			break;
		case STATE_IDLE:
			hintLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			if (currentHeight > 0) {
				// baseHeight is zeroed first. Otherwise setExtraHeight(0) would restore minHeight
				// instead of collapsing.
				baseHeight = 0;
				setExtraHeight(0);
			}
			break;
		}
		state = _state;
	}

	/**
	 * 切换状态，只在加载状态时更新控件，不改变高度
	 * @param newState
	 */
	public void setStateSilently(int newState) {
		if (state == newState)
			return;

		// Any other state only updates the stored value. Views and height stay as they were.
		if (newState == STATE_LOADING) {
			hintLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		this.state = newState;
	}
}
