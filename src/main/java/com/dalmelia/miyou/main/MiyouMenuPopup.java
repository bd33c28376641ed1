/*
 * Builds a menu popup anchored below a given view, plus the two follow-up screens it can open.
 * show() inflates the menu once, routes its four clickable views through one
 * PopupMenuClickListener, and sets the mijing row from UserApi.hasFlower(). showSecretTips opens a
 * full-screen tip popup and showClearDialog opens a MessageDialog; their buttons go to
 * SecretModeToggleListener, ConfirmDeleteListener and DismissPopupListener. Each of these
 * listeners receives this object, so it can reach the package-private fields such as listener and
 * secretManager.
 */
package com.dalmelia.miyou.main;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;

public class MiyouMenuPopup {
	Activity activity = null;
	PopupWindow popupWindow = null;
	private View contentView = null;
	private LinearLayout layoutContent = null;
	private LinearLayout layoutAddFriends = null;
	private LinearLayout layoutMijing = null;
	private LinearLayout layoutClearChat = null;
	private ImageView imageMijing = null;
	private TextView tvMijing = null;
	PopupCallback listener = null;
	/**
	 * show() queries this on every call to choose the mijing row's icon and text.
	 */
	UserApi secretManager = null;

	public MiyouMenuPopup(Activity activity) {
		this.activity = activity;
		secretManager = new UserApi(this.activity);
	}

	private void initMenu() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_home_miyou_menu, null);
		layoutContent = (LinearLayout) contentView.findViewById(R.id.layout_content);
		layoutAddFriends = (LinearLayout) contentView.findViewById(R.id.layout_add_friends);
		layoutMijing = (LinearLayout) contentView.findViewById(R.id.layout_mijing);
		layoutClearChat = (LinearLayout) contentView.findViewById(R.id.layout_clear_chat);
		imageMijing = (ImageView) contentView.findViewById(R.id.img_mijing);
		tvMijing = (TextView) contentView.findViewById(R.id.tv_mijing);
		// One PopupMenuClickListener instance is attached to all four views, including the
		// layoutContent container.
		PopupMenuClickListener clickListener = new PopupMenuClickListener(this);
		layoutContent.setOnClickListener(clickListener);
		layoutAddFriends.setOnClickListener(clickListener);
		layoutMijing.setOnClickListener(clickListener);
		layoutClearChat.setOnClickListener(clickListener);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
	}

	final void showSecretTips() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.popupwindow_secret_tips, null);
		// A new popup is built on each call. This local shadows the popupWindow field, so the menu
		// window is left untouched, and the new window is handed to SecretModeToggleListener.
		PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// The empty BitmapDrawable gives the window a background, which dismissal on outside
		// touches relies on.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tvTittle = (TextView) layout.findViewById(R.id.tv_tittle);
		TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
		TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
		TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
		RelativeLayout layoutContent = (RelativeLayout) layout.findViewById(R.id.layout_content);
		String str = "开启后可以有效防止密聊骚扰，在密境里\n别人不能和您密聊除非Ta获得了您所发\n出的密花。\n注意，每天仅限发10朵密花哦~";
		SpannableString ss = new SpannableString(str);
		// setSpan ends are exclusive, so these calls color characters 19 to 26 and 52 to 54 opaque
		// red (ARGB 0xffff0000). The indices must change if str changes.
		ss.setSpan(new ForegroundColorSpan(0xffff0000), 19, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xffff0000), 52, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
		tvContent.setText(ss);
		// adapt font size
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Screens narrower than 720 px get smaller sp text sizes on all four text views; wider
		// screens keep the sizes from the layout.
		if (outMetrics.widthPixels < 720) {
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tvSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
		// One listener serves tvSure, tvCancel and layoutContent, and it receives the tip popup
		// along with this object.
		SecretModeToggleListener clickListener = new SecretModeToggleListener(this, popupWindow);
		tvSure.setOnClickListener(clickListener);
		tvCancel.setOnClickListener(clickListener);
		layoutContent.setOnClickListener(clickListener);
	}

	final void showClearDialog() {
		final MessageDialog dialog = new MessageDialog(this.activity, R.style.CustomDialog, R.layout.dialog_chat_list);
		// The buttons are looked up after dialog.show(), and both listeners receive this popup and
		// the dialog.
		dialog.show();
		TextView btnConfirm = (TextView) dialog.findViewById(R.id.dlg_ok);
		btnConfirm.setOnClickListener(new ConfirmDeleteListener(this, dialog));
		TextView btnCancel = (TextView) dialog.findViewById(R.id.dlg_cancle);
		btnCancel.setOnClickListener(new DismissPopupListener(this, dialog));
	}

	public void show(View rootView, View anchorView) {
		if (popupWindow == null)
			initMenu();
		// A second show while the menu is open closes it instead.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// The icon and text are refreshed on every show, so they follow hasFlower() even when
			// it changes while the menu is closed.
			if (secretManager.hasFlower()) {
				imageMijing.setImageResource(R.drawable.message_center_mijing_on);
				tvMijing.setText("关闭密境");
			} else {
				imageMijing.setImageResource(R.drawable.message_center_mijing_off);
				tvMijing.setText("开启密境");
			}
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			// With TOP | RIGHT, the 12 px x offset is measured from the right edge and y from the
			// top. An anchor at y 50 with height 96 puts the menu at 50 + 96 + 6 = 152, just under
			// it.
			popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 12, location[1] + anchorView.getHeight() + 6);
		}
	}

	public void setListener(PopupCallback listener) {
		this.listener = listener;
	}
}
