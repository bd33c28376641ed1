/*
 * Shows a one-item delete popup centered on a tapped view, or below it when there is too little
 * room above, and reports a tap through OnDeleteListener. show() builds the window on first use,
 * stores position and itemId, and tags the content view with itemId; DeleteClickListener reads
 * those fields back when the item is tapped.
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

public class DeleteChatPopup {
	private Activity activity = null;
	PopupWindow popupWindow = null;
	View contentView = null;
	private LinearLayout layoutContent = null;
	private TextView tvContent = null;
	private int popupWidth = 0;
	private int popupHeight = 0;
	int position;
	int itemId;
	DeleteType type = null;
	public OnDeleteListener listener = null;
	private float offset;

	public DeleteChatPopup(Activity activity, DeleteType type) {
		this.activity = activity;
		this.type = type;
		// offset is the status bar height plus 48 dp in pixels: a 50 px bar at density 2 gives 50
		// + 96 = 146.
		offset = UiUtils.getStatusBarHeight(this.activity) + 48 * this.activity.getResources().getDisplayMetrics().density;
	}

	private void initPopup() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_home_miyou_delete, null);
		layoutContent = (LinearLayout) contentView.findViewById(R.id.layout_content);
		tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		layoutContent.setOnClickListener(new DeleteClickListener(this));
	}

	public void show(View view, int position, int itemId) {
		if (popupWindow == null) {
			initPopup();
		}
		// Calling show while the window is up only closes it, so a repeat tap toggles it off.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			this.position = position;
			this.itemId = itemId;
			contentView.setTag(itemId);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// The size is measured once and cached; both values stay 0 until the first show.
			if (popupWidth == 0 || popupHeight == 0) {
				UiUtils.measureView(contentView);
				popupWidth = contentView.getMeasuredWidth();
				popupHeight = contentView.getMeasuredHeight();
			}	
			// With offset 146 and popupHeight 80, an anchor top at y 200 is under 226, so it gets
			// the down background and opens below the view.
			if (location[1] < popupHeight + offset) {
				layoutContent.setBackgroundResource(R.drawable.miyou_chat_delete_down);
			} else {
				layoutContent.setBackgroundResource(R.drawable.miyou_chat_delete_up);
			}
			if (location[1] < popupHeight + offset) {
				// x centers the popup on the anchor: an anchor at 100 with width 200 and a popup
				// 120 wide give 100 + 100 - 60 = 140.
				popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] + view.getHeight());
			} else {
				popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
			}
		}
	}

	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
	}
}
