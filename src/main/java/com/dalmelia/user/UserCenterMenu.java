/*
 * Builds a small action menu for a user profile and shows it below an anchor view near the
 * screen's right edge. The layout is inflated on the first show call, and five rows share one
 * ActionMenuClickListener that is handed this menu. Each show call picks which of the report, edit
 * and my-list rows appear from its mine and isUserFriend flags.
 */
package com.dalmelia.user;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalmelia.R;

public class UserCenterMenu {
	
	private Activity activity = null;
	PopupWindow popupWindow = null;
	private View popupView = null;
	private LinearLayout reportItem = null;//举报
	private LinearLayout remarkItem = null;//修改备注
	private LinearLayout deleteItem = null;//取消关注
	private LinearLayout blackItem = null;//加到黑名单
	private LinearLayout editItem = null;//修改资料
	private LinearLayout myMiyouItem = null;//我的名单
	UserMenuListener listener = null;
	
	public UserCenterMenu(Activity activity) {	
		this.activity = activity;		
	}
	
	private void initPopup() {
		popupView = LayoutInflater.from(activity).inflate(R.layout.popup_user_center_menu,null);
		reportItem = (LinearLayout)popupView.findViewById(R.id.layout_report);
		remarkItem = (LinearLayout)popupView.findViewById(R.id.layout_modify_remark);
		deleteItem = (LinearLayout)popupView.findViewById(R.id.layout_delete_friend);
		blackItem = (LinearLayout)popupView.findViewById(R.id.layout_black_ta);
		editItem = (LinearLayout)popupView.findViewById(R.id.layout_edit_data);
		myMiyouItem = (LinearLayout)popupView.findViewById(R.id.layout_my_miyou);
		ActionMenuClickListener clickListener = new ActionMenuClickListener(this);
		reportItem.setOnClickListener(clickListener);
		remarkItem.setOnClickListener(clickListener);
		deleteItem.setOnClickListener(clickListener);
		blackItem.setOnClickListener(clickListener);	
		editItem.setOnClickListener(clickListener);
		
		popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// -00000 is 0, so the background is transparent. Setting a background drawable lets
		// outside touches close the window.
		ColorDrawable dw=new ColorDrawable(-00000);
		popupWindow.setBackgroundDrawable(dw);	
	}
	
	/**
	 * A call while the menu is showing only dismisses it. mine takes precedence over isUserFriend,
	 * giving three layouts: own profile shows edit, a friend shows my-list, anyone else shows
	 * report. The remark, delete and black rows keep their laid-out visibility in every case.
	 */
	public void show(View parent,View v,boolean mine,boolean isUserFriend) {
		if (popupWindow == null) {
			initPopup();
		}
		if (popupWindow.isShowing()){
			popupWindow.dismiss();
		} else {
			if(mine){
				myMiyouItem.setVisibility(View.GONE);
				reportItem.setVisibility(View.GONE);
				editItem.setVisibility(View.VISIBLE);
			}else if(isUserFriend){
				myMiyouItem.setVisibility(View.VISIBLE);
				reportItem.setVisibility(View.GONE);
				editItem.setVisibility(View.GONE);
			}else{
				myMiyouItem.setVisibility(View.GONE);
				reportItem.setVisibility(View.VISIBLE);
				editItem.setVisibility(View.GONE);
			}
			int[] location = new int[2];
	        v.getLocationOnScreen(location);
			// With RIGHT and TOP gravity, x 12 is an inset from the right edge, and y places the
			// popup 6 px below the anchor's bottom. Example: an anchor at screen y 100 with height
			// 48 gives y 154.
			popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 
					12, location[1] + v.getHeight()+ 6);
		}
	}
	
	public void setListener(UserMenuListener listener) {
		this.listener = listener;
	}

}
