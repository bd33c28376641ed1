/*
 * Shows a two-item popup centered on a tapped view, or below it when there is too little room
 * above, and forwards taps to onRemark or onDeleteFriend. show() stores itemId and type and tags
 * the content view with type. RemarkClickListener and DeleteFriendClickListener read those fields
 * when an item is tapped.
 */
package com.dalmelia.miyou.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.R;

public class MiyouManagerPopup {
	private Activity activity = null;
	PopupWindow popupWindow = null;
	View contentView = null;
	private View layoutContent = null;
	private TextView tvUpdateRemark = null;
	private TextView tvDeleteFriends = null;
	private int popupWidth = 0;
	private int popupHeight = 0;
	int itemId;
	int type;
	public MiyouManagerListener listener = null;
	private float offset;

	public MiyouManagerPopup(Activity activity) {
		this.activity = activity;
		// offset is the status bar height plus 48 dp in pixels, so at density 3 with a 75 px bar
		// it is 75 + 144 = 219.
		offset = UiUtils.getStatusBarHeight(this.activity) + 48 * this.activity.getResources().getDisplayMetrics().density;
	}

	private void initPopup() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_home_miyou_manager, null);
		layoutContent = (LinearLayout) contentView.findViewById(R.id.layout_content);
		tvUpdateRemark = (TextView) contentView.findViewById(R.id.tv_update_remark);
		tvDeleteFriends = (TextView) contentView.findViewById(R.id.tv_delete_friends);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		// A transparent background drawable is set so that touches outside the window can dismiss
		// it.
		popupWindow.setBackgroundDrawable(dw);
		tvUpdateRemark.setOnClickListener(new RemarkClickListener(this));
		tvDeleteFriends.setOnClickListener(new DeleteFriendClickListener(this));
	}

	public void show(View view, int itemId, int type) {
		if (popupWindow == null) {
			initPopup();
		}
		// A show call while the popup is open closes it instead, so repeat taps toggle it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			this.itemId = itemId;
			this.type = type;
			contentView.setTag(type);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			if (popupWidth == 0 || popupHeight == 0) {
				UiUtils.measureView(contentView);
				popupWidth = contentView.getMeasuredWidth();
				popupHeight = contentView.getMeasuredHeight();
			}
			// Anchors whose top is under popupHeight + offset get the down variant: with 219 and a
			// 90 px popup, y 300 is under 309, so the popup opens below the view.
			if (location[1] < popupHeight + offset) {
				layoutContent.setBackgroundResource(R.drawable.reply_menu_bg_down);
			} else {
				layoutContent.setBackgroundResource(R.drawable.reply_menu_bg);
			}
			if (location[1] < popupHeight + offset) {
				popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] + view.getHeight());
			} else {
				popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
			}
		}
	}

	public void setListener(MiyouManagerListener listener) {
		this.listener = listener;
	}
}
