/*
 * Shows a looping four-image guide pager with login and register buttons and a dot indicator, and
 * auto-scrolls it on a timer. onCreate gives the pager an adapter that reports Integer.MAX_VALUE
 * pages and maps each position onto the image list by modulo. It then schedules run() on a Handler
 * every 4 seconds until onDestroy stops it. A receiver for "LOGIN_SUCCEEDED" is registered in
 * onCreate and unregistered in onDestroy, so the two must stay paired.
 */
package com.dalmelia.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ViewpagerIndicator;

import java.util.ArrayList;

public class NewGuideActivity extends FragmentActivity implements Runnable {

	private boolean firstFocus = true;
	private Button skipButton, nextButton;

	private ViewPager viewPager = null;
	private GuidePagerAdapter pagerAdapter = null;

	private BroadcastReceiver loginReceiver;
	ViewpagerIndicator indicator;
	/**
	 * Drawable ids in display order; the adapter indexes this list by position modulo its size, so
	 * it must be filled before pages are requested.
	 */
	ArrayList<Integer> guideImages = new ArrayList<Integer>();
	private Handler handler = new Handler();
	/**
	 * Checked by run() so the auto-scroll stops rescheduling once onDestroy has run.
	 */
	private boolean destroyed = false;
	/**
	 * The item the timer scrolls to; starts at 4 × 50 = 200, which shows the first image since 200
	 * % 4 is 0.
	 */
	int startPosition = 0;

	public NewGuideActivity() {
		loginReceiver = new LoginSuccessReceiver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newguide);

		com.c.a.e.e(NewGuideActivity.this, "regguide");
		IntentFilter filter = new IntentFilter("LOGIN_SUCCEEDED");
		registerReceiver(loginReceiver, filter);

		indicator = (ViewpagerIndicator) this.findViewById(R.id.pager_indicator);
		indicator.setColors(0xFFFFFFFF, 0xFFCBCCCB);
		indicator.setDotSizes(3.5f, 14.7f);
		// Dot 0 of 4, matching the four images added below.
		indicator.setCurrentAndCount(0, 4);

		this.skipButton = (Button) findViewById(R.id.btn2);
		this.nextButton = (Button) findViewById(R.id.btn);
		skipButton.setOnClickListener(new GuideLoginClickListener(this));
		nextButton.setOnClickListener(new GuideRegisterClickListener(this));

		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		final FixedDurationScroller scroller = new FixedDurationScroller(this, this);
		scroller.injectScroller(this.viewPager);
		guideImages.add(R.drawable.guide1);
		guideImages.add(R.drawable.guide2);
		guideImages.add(R.drawable.guide3);
		guideImages.add(R.drawable.guide4);
		this.pagerAdapter = new GuidePagerAdapter(this, this.getSupportFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// start far into the endless pager so the user can swipe both ways
		startPosition = this.guideImages.size() * 50;
		this.viewPager.setCurrentItem(startPosition, false);
		// The first auto-scroll fires after 4 seconds, and run() reposts itself with the same
		// delay.
		handler.postDelayed(this, 4000L);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops any pending run() so the loop stops, then unregisters the receiver registered in
		// onCreate.
		handler.removeCallbacks(this);
		this.unregisterReceiver(this.loginReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com.c.a.e.e(NewGuideActivity.this, "regexit");
			com.c.a.e.d(NewGuideActivity.this);
			UserApi userApi = new UserApi(this);
			// With no stored token, broadcasts "QUIT_MAIN" before the back key goes on to the
			// default handling.
			if (!userApi.hasToken()) {
				this.sendBroadcast(new Intent("QUIT_MAIN"));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (firstFocus) {
				firstFocus = false;
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void run() {
		if (!destroyed) {
			// Animates to whatever startPosition holds now; the next tick is queued only while the
			// activity is alive.
			viewPager.setCurrentItem(startPosition, true); // 平滑滚动
			handler.postDelayed(this, 4000L);
		}

	}

	public static class GuidePagerAdapter extends FragmentStatePagerAdapter {

		final NewGuideActivity activity;

		public GuidePagerAdapter(NewGuideActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reported as endless so swiping never reaches an end; getItem wraps each position
			// onto the four images.
			return Integer.MAX_VALUE;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 203 gives 203 % 4 = 3, the fourth image.
			return NewGuidePagerFragment.newInstance(this.activity.guideImages.get(position % this.activity.guideImages.size()));
		}

	}
}
