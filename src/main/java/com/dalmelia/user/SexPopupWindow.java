/*
 * Shows a full-screen sex picker as a PopupWindow over the given activity. The popup is inflated
 * on the first toggle. Its three rows and its content layout share one SexClickListener, which
 * reads popupWindow and listener from this object. Because the listener is read at click time,
 * setListener works whether it is called before or after the first toggle.
 */
package com.dalmelia.user;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.R;

public class SexPopupWindow {
	private Activity activity = null;
	PopupWindow popupWindow = null;
	private View popupView = null;
	private View contentLayout = null;
	private TextView manText = null;
	private TextView womanText = null;	
	private TextView secretText = null;
	SexChooser listener = null;
	
	public SexPopupWindow(Activity activity) {	
		this.activity = activity;		
	}
	
	private void initPopup() {
		popupView = LayoutInflater.from(activity).inflate(R.layout.popup_set_sex,null);
		manText = (TextView)popupView.findViewById(R.id.tv_man);
		womanText = (TextView)popupView.findViewById(R.id.tv_woman);	
		secretText = (TextView)popupView.findViewById(R.id.tv_secret);
		
		contentLayout = popupView.findViewById(R.id.layout_content);		
		SexClickListener clickListener = new SexClickListener(this);
		manText.setOnClickListener(clickListener);
		womanText.setOnClickListener(clickListener);		
		secretText.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// -00000 is 0, a fully transparent color. Giving the window a background drawable is what
		// lets outside touches dismiss it.
		ColorDrawable dw=new ColorDrawable(-00000);
		popupWindow.setBackgroundDrawable(dw);	
	}
	
	public void toggle() {
		if (popupWindow == null) {
			initPopup();
		}
		// Each call flips visibility, so a second toggle closes the picker.
		if (popupWindow.isShowing()){
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		}
	}
	
	public void setListener(SexChooser listener) {
		this.listener = listener;
	}

}
