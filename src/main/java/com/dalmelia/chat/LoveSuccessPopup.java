/*
 * Full-screen popup with two images and three controls, built lazily on the first show call. Each
 * control gets its own listener object that holds this popup, so popupWindow and listener are
 * package-private. show works as a toggle. A call while the popup is open only closes it;
 * otherwise the two images are requested and the popup is shown.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.loadimage.ImageLoader2;

public class LoveSuccessPopup {
	private Activity activity = null;
	
	/**
	 * Null until the first show call, and non-null afterwards.
	 */
	PopupWindow popupWindow = null;
	private View contentView = null;
	
	private ImageView closeButton = null;
	private TextView goToCircleView = null;
	private TextView continueView = null;
	private ImageView imageOne = null;
	private ImageView imageTwo = null;
	
	ActionCallback listener = null;
	
	/**
	 * Fetched once from CommonUtils on the first opening and reused after that.
	 */
	private ImageLoader2 imageLoader = null;
	
	public LoveSuccessPopup(Activity activity) {		
		this.activity = activity;
	}

	/***
	 * 初始化界面控制器
	 */
	private void initView() {
		this.contentView = LayoutInflater.from(this.activity)
		.inflate(R.layout.popup_love_success, null);
		
		this.closeButton = (ImageView) this.contentView
				.findViewById(R.id.img_close);
		
		this.imageOne = (ImageView) this.contentView
				.findViewById(R.id.img_one);
		
		this.imageTwo = (ImageView) this.contentView
		.findViewById(R.id.img_two);
		
		this.goToCircleView = (TextView) this.contentView
		.findViewById(R.id.tv_go_to_miyou_circle);
		
		this.continueView = (TextView) this.contentView
		.findViewById(R.id.continue_to_chat);

		// 创建PopupWindow对象
		this.popupWindow = new PopupWindow(this.contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// 设置PopupWindow的背景
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.popupWindow.setBackgroundDrawable(dw);
		
		
		// Each of the three controls gets a different listener class, so closing and the two
		// actions are handled separately.
		this.goToCircleView.setOnClickListener(
				new LoveSuccessCircleListener(this));
		
		this.continueView.setOnClickListener(
				new ConfirmClickListener(this));
		
		this.closeButton.setOnClickListener(
		new DismissClickListener(this));
		
	}
	
	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}
	
	public void show(String imageOneUrl, String imageTwoUrl) {
		if(this.popupWindow == null) {
			initView();
		}
		
		// A second call while the popup is open closes it and skips loading the images.
		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			
			if(this.imageLoader == null) {
				this.imageLoader = CommonUtils.getImageLoader();
			}
			// Both images use the same display options and are requested before the popup appears.
			this.imageLoader.display(imageOneUrl, this.imageOne, null,3, 9,
	                  null,false,true,false);
			this.imageLoader.display(imageTwoUrl, this.imageTwo, null,3, 9,
	                  null,false,true,false);
			// Placed at 0,0 with no gravity; the window's size fills the screen.
			this.popupWindow.showAtLocation(this.contentView, Gravity.NO_GRAVITY, 0, 0);
		}

	}
	
}
