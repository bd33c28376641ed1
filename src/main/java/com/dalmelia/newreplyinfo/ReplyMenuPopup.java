/*
 * Shows a small action menu for one reply in a PopupWindow placed next to a tapped view. show sets
 * whether the flower entry is visible, and showAt then toggles the popup. If the popup is already
 * open, showAt only dismisses it. Otherwise it records the reply id and position, swaps chat for
 * delete as asked, and places the menu centred above the anchor, or below it when the space above
 * is too small. The content view is inflated once in the constructor and reused, and
 * MenuClickListener reads its tag together with itemId and itemPos to call the listener given to
 * setListener.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.R;

public class ReplyMenuPopup {

	private Activity activity = null;
	PopupWindow popupWindow = null;
	View contentView = null;
	private LinearLayout container = null;
	ReplyActionListener listener = null;
	private TextView replyText;
	private TextView deleteText;
	private TextView chatText;
	private TextView reportText;
	private TextView flowerText;
	private View deleteLine;
	private View chatLine;
	private View flowerLine;
	/**
	 * Reply id and position of the most recent open; both are overwritten each time the menu
	 * opens.
	 */
	int itemId;
	int itemPos;
	/**
	 * Cached measured size of the content view; 0 in either field means it has not been measured
	 * yet.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;

	// Below this window Y the menu opens downward instead of upward
	private float topThreshold;

	public ReplyMenuPopup(Activity activity) {
		this.activity = activity;
		DisplayMetrics metrics = this.activity.getResources()
				.getDisplayMetrics();
		// For example, a 50 px status bar at density 2.0 gives 50 + 96 = 146 px.
		this.topThreshold = getStatusBarHeight(this.activity)
				+ (48.0F * metrics.density);
		initViews();
		bindClicks();
	}

	private void initViews() {
		this.contentView = LayoutInflater.from(this.activity).inflate(
				R.layout.popupwindow_replyinfo_manage, null);
		this.container = ((LinearLayout) this.contentView
				.findViewById(R.id.layout_content));
		this.replyText = ((TextView) this.contentView
				.findViewById(R.id.text_reply));
		this.deleteText = ((TextView) this.contentView
				.findViewById(R.id.text_delete));
		this.chatText = ((TextView) this.contentView
				.findViewById(R.id.text_chat));
		this.reportText = ((TextView) this.contentView
				.findViewById(R.id.text_report));
		this.flowerText = ((TextView) this.contentView
				.findViewById(R.id.text_flower));
		this.deleteLine = this.contentView.findViewById(R.id.line_delete);
		this.chatLine = this.contentView.findViewById(R.id.line_chat);
		this.flowerLine = this.contentView.findViewById(R.id.line_flower);
		this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		this.popupWindow.update();
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		// A background drawable is set so that outside touches dismiss the popup on older platform
		// versions; ColorDrawable(0) keeps it fully transparent.
		ColorDrawable dw = new ColorDrawable(0);
		this.popupWindow.setBackgroundDrawable(dw);
	}

	private void showAt(View selector, boolean isDelete, int pid, int topicId) {
		if (this.popupWindow == null)
			return;

		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {

			this.itemId = pid;
			this.itemPos = topicId;

			// isDelete shows delete and hides chat, and otherwise the reverse, so exactly one of
			// the two entries is visible.
			if (isDelete) {
				this.chatText.setVisibility(View.GONE);
				this.chatLine.setVisibility(View.GONE);
				this.deleteText.setVisibility(View.VISIBLE);
				this.deleteLine.setVisibility(View.VISIBLE);
			} else {

				this.chatText.setVisibility(View.VISIBLE);
				this.chatLine.setVisibility(View.VISIBLE);
				this.deleteText.setVisibility(View.GONE);
				this.deleteLine.setVisibility(View.GONE);
			}

			int[] location = new int[2];
			selector.getLocationInWindow(location);

			// The size is measured only once, so later opens reuse it even after entries have been
			// hidden or shown.
			if ((this.contentWidth == 0) || (this.contentHeight == 0)) {
				measureView(this.contentView);
				this.contentWidth = contentView.getMeasuredWidth();
				this.contentHeight = contentView.getMeasuredHeight();

			}
			// The menu opens downward when the anchor's top, in window coordinates, is above the
			// menu height plus topThreshold. For example, with a height of 120 and a threshold of
			// 146, any y below 266 opens downward.
			if (location[1] < this.contentHeight + this.topThreshold) {
				this.container
						.setBackgroundResource(R.drawable.reply_menu_bg_down);
			} else {
				this.container.setBackgroundResource(R.drawable.reply_menu_bg);
			}

			// MenuClickListener compares this tag with itemId before it forwards a tap.
			this.contentView.setTag(Integer.valueOf(pid));

			// The x value centres the menu on the anchor: an anchor at x 100 and 40 wide, with a
			// 200 px menu, gives 100 + 20 - 100 = 20. Downward placement puts the menu's top at
			// the anchor's bottom; upward placement ends the menu at the anchor's top.
			if (location[1] < this.contentHeight + this.topThreshold) {
				this.popupWindow.showAtLocation(this.contentView, Gravity.NO_GRAVITY, location[0]
						+ selector.getWidth() / 2 - this.contentWidth / 2,
						location[1] + selector.getHeight());
			} else
				this.popupWindow.showAtLocation(this.contentView, Gravity.NO_GRAVITY, location[0]
						+ selector.getWidth() / 2 - this.contentWidth / 2,
						location[1] - this.contentHeight);
		}
	}

	private void bindClicks() {
		MenuClickListener menuClickListener = new MenuClickListener(this);

		this.replyText.setOnClickListener(menuClickListener);
		this.deleteText.setOnClickListener(menuClickListener);
		this.chatText.setOnClickListener(menuClickListener);
		this.reportText.setOnClickListener(menuClickListener);
		this.flowerText.setOnClickListener(menuClickListener);
	}

	public int getStatusBarHeight(Activity act) {
		int statusHeight = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// returns 0 if any step fails, which leaves topThreshold at 48 dp.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object clazz = c.newInstance();
			int height = Integer.parseInt(c
					.getField("status_bar_height").get(clazz).toString());

			statusHeight = act.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * Measures a view that may not be attached yet. Without layout params, the view is treated as
	 * MATCH_PARENT wide and WRAP_CONTENT tall. Width comes from getChildMeasureSpec against a
	 * parent spec of 0, and height is exact only when a positive height is set, otherwise
	 * unspecified.
	 */
	public void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		if (layoutParams == null)
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int heightSpec;

		if (layoutParams.height > 0)
			heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height,
					View.MeasureSpec.EXACTLY);
		else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}

		view.measure(widthSpec, heightSpec);
	}

	/**
	 * The flower entry is hidden when isMgr or isBtn is true and shown otherwise. isBtn is also
	 * passed on as isDelete, so it swaps chat for delete. Calling show while the menu is open only
	 * closes it.
	 */
	public void show(View btn, boolean isBtn, int itemId, int fIndex, boolean isMgr) {
		if (this.popupWindow == null)
			return;

		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {

			if (isMgr) {
				this.flowerLine.setVisibility(View.GONE);
				this.flowerText.setVisibility(View.GONE);
			} else {
				if (isBtn) {
					this.flowerLine.setVisibility(View.GONE);
					this.flowerText.setVisibility(View.GONE);
				} else {
					this.flowerLine.setVisibility(View.VISIBLE);
					this.flowerText.setVisibility(View.VISIBLE);
				}
			}
			showAt(btn, isBtn, itemId, fIndex);
		}
	}

	/**
	 * Without a listener, taps still dismiss the menu but trigger no action.
	 */
	public void setListener(ReplyActionListener listener) {
		this.listener = listener;
	}
}
