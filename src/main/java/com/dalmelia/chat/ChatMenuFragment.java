/*
 * Fragment that shows a sliding menu layout and passes clicks on its cancel, background and
 * confirm views to the host activity. onAttach keeps the activity as the ItemClickListener when it
 * implements that interface, and onViewCreated wires the three views. onResume schedules the
 * slide-in, and onDetach drops the listener. HIDE_DURATION also sets the slide-up time in
 * ChatMenuRelativeLayout.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalmelia.R;

public class ChatMenuFragment extends Fragment implements View.OnClickListener{
	public static final int SHOW_DURATION = 300;
	public static final int HIDE_DURATION = 200;
	private ChatMenuRelativeLayout menuLayout;
	private ItemClickListener listener = null;
	
	/**
	 * Both show and hide do nothing until onViewCreated has found the menu layout.
	 */
	public void showMenu(){
		if (menuLayout != null){
			menuLayout.scheduleSlideIn();
		}
	}
	
	public void hideMenu(){
		if (menuLayout != null){
			menuLayout.slideUp();
		}
	}
	
	@Override 
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The listener is the activity (support-v4 r7 has no nested fragments). Without it, clicks are dropped.
		if (activity instanceof ItemClickListener){
			listener = (ItemClickListener)activity;
		}
		else{
			listener = null;
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
		// All three views share one path; the listener tells them apart by the view it receives.
		case R.id.menu_cancel:
		case R.id.chat_menu_bg:
		case R.id.menu_confirm:
			if (listener != null){
				listener.OnClickItem(v);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup theView  = (ViewGroup) inflater.inflate(R.layout.chat_menu_fragment, container, false);
		return theView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override 
	public void onDetach (){
		// Cleared before the superclass call, so no later click reaches the detached activity.
		listener = null;
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen slides the menu in again.
		showMenu();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The casts expect these ids to hold these view types; any other type throws
		// ClassCastException when the view is created.
		menuLayout = (ChatMenuRelativeLayout) view.findViewById(R.id.srcoll_menu);
		RelativeLayout menuCancel = (RelativeLayout) view
				.findViewById(R.id.menu_cancel);
		menuCancel.setOnClickListener(this);

		View menuBg = view.findViewById(R.id.chat_menu_bg);
		menuBg.setOnClickListener(this);
		
		RelativeLayout menuConfirm = (RelativeLayout) view
				.findViewById(R.id.menu_confirm);
		menuConfirm.setOnClickListener(this);
	}
}
