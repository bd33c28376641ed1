package com.dalmelia.chat;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalmelia.R;

/**
 * The popup is built lazily on the first show. The listener is read at click time, so setListener
 * works before or after show.
 */
public class ChatMenuPopup {
	private Activity activity = null;
	
	PopupWindow popupWindow = null;
	private View contentView = null;
	
	private LinearLayout contentLayout = null;
	
	//添加好友
	private LinearLayout addFriendLayout = null;
	
	//删除好友
	private LinearLayout deleteFriendLayout = null;
	
	//曾用过话题
	private LinearLayout usedTopicLayout = null;
	
	//拉黑
	private LinearLayout blackLayout = null;
	
	//举报
	private LinearLayout reportLayout = null;
	
	//查看个人迷友圈
	private LinearLayout viewDalmeliaLayout = null;
	
	
	private LinearLayout modifyRemarkLayout = null;
	
	ChatActionCallback listener = null;
	
	public ChatMenuPopup(Activity activity) {
		this.activity = activity;
	}

	/***
	 * 初始化界面控制器
	 */
	private void initView() {
		this.contentView = LayoutInflater.from(this.activity)
		.inflate(R.layout.popup_chat_menu, null);
		
		//content layout
		this.contentLayout = (LinearLayout) this.contentView.
				findViewById(R.id.layout_content);
		
		//add friend
		this.addFriendLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_add_friend);
		
		//delete friend
		this.deleteFriendLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_delete_friend);
		
		//used topic
		this.usedTopicLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_used_topic);
		
		// black
		this.blackLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_black);
		
		// report
		this.reportLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_report);
		
		this.viewDalmeliaLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_view_dalmelia);
		
		this.modifyRemarkLayout = (LinearLayout) this.contentView.
		findViewById(R.id.layout_modify_remark);
		
		ChatMenuClickListener clickListener = new ChatMenuClickListener(this);
		
		// The content area gets the same listener; its id matches no case, so tapping it only
		// dismisses the popup.
		this.contentLayout.setOnClickListener(clickListener);
		this.addFriendLayout.setOnClickListener(clickListener);
		this.deleteFriendLayout.setOnClickListener(clickListener);
		this.usedTopicLayout.setOnClickListener(clickListener);
		this.blackLayout.setOnClickListener(clickListener);
		this.reportLayout.setOnClickListener(clickListener);
		this.viewDalmeliaLayout.setOnClickListener(clickListener);
		this.modifyRemarkLayout.setOnClickListener(clickListener);
		
		
		
		// 创建PopupWindow对象
		this.popupWindow = new PopupWindow(this.contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow的背景
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		this.popupWindow.update();
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// PopupWindow on older platform versions dismisses on outside touch only when a background
		// drawable is set, so a transparent one is used.
		this.popupWindow.setBackgroundDrawable(dw);

		
				
	}
	
	/**
	 * 显示菜单
	 * @param rootView
	 * @param anchorView
	 * @param showUsedTopic 是否显示话题
	 * @param showFunction --1好友
	 */
	public void show(View rootView, View anchorView, boolean showUsedTopic, int showFunction) {
		if(this.popupWindow == null) {
			initView();
		}
		
		// Toggles the popup: a second call while it is showing only dismisses, and the visibility
		// flags are not applied again.
		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			
			if(showUsedTopic) {
				this.usedTopicLayout.setVisibility(View.VISIBLE);
			}else {
				this.usedTopicLayout.setVisibility(View.GONE);
			}
			
			// Only the value 1 selects the friend layout; any other value shows the add-friend
			// entry instead.
			if(showFunction == 1){
				this.addFriendLayout.setVisibility(View.GONE);
				this.deleteFriendLayout.setVisibility(View.VISIBLE);
				this.modifyRemarkLayout.setVisibility(View.VISIBLE);
			}else{
				this.addFriendLayout.setVisibility(View.VISIBLE);
				this.deleteFriendLayout.setVisibility(View.GONE);
				this.modifyRemarkLayout.setVisibility(View.GONE);
			}
			
			int[] location = new int[2];
		    anchorView.getLocationOnScreen(location);
		    // Offsets are in pixels: 12 from the right edge, and 6 below the anchor's bottom edge
		    // on screen.
		    this.popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, 12, 
		    		location[1] + anchorView.getHeight() + 6);
		}

	}
	
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(ChatActionCallback listener) {
		this.listener = listener;
	}
}
