/*
 * Hosts the emoji panel: a ViewPager of emoji page fragments, a page indicator, and a tab bar with
 * two image tabs built in onCreateView. Each page fragment implements EmojiconItem. When a page is
 * selected, its getPage value picks the highlighted tab, and its getSpanSize and getResourceId
 * values go to the indicator's setCurrentAndCount. setPagerAdapter must be called after
 * onCreateView and expects an EmojisPagerAdapter. The static helpers insert an emoji at the cursor
 * of an EditText or send it a delete key.
 */
package com.dalmelia.emojicon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalmelia.R;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.head.ViewpagerIndicator;

import java.util.List;

/**
 * Emoji panel with a tab bar and a pager of emoji pages.
 */
public class EmojiconsFragment extends Fragment implements
		ViewPager.OnPageChangeListener {

	PagerAdapter pagerAdapter;
	ViewpagerIndicator indicator;
	ViewPager pager;

	ImageButton emojiTabButton;
	ImageButton mimoTabButton;

	private LinearLayout tabBar;

	/**
	 * Set the pager adapter for this fragment.
	 */
	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
		// pager is assigned in onCreateView, so calling this earlier fails; the cast below rejects
		// any adapter that is not an EmojisPagerAdapter.
		pager.setAdapter(this.pagerAdapter);
		if (this.pagerAdapter != null) {

			List<Fragment> list = ((EmojisPagerAdapter) this.pagerAdapter)
					.getFragments();
			if (list.size() > 0) {
				// The indicator starts at 0, with the first page's getResourceId as its second
				// argument.
				indicator.setCurrentAndCount(0, ((EmojiconItem) list.get(0))
						.getResourceId());
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.emojicons, container, false);
		pager = (ViewPager) v.findViewById(R.id.emoji_pager);
		pager.setOnPageChangeListener(this);

		indicator = (ViewpagerIndicator) v.findViewById(R.id.indicator);

		tabBar = (LinearLayout) v.findViewById(R.id.liner_layout);

		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

		emojiTabButton = new ImageButton(getActivity());
		emojiTabButton.setTag(0);
		emojiTabButton.setImageResource(R.drawable.chat_tab_emoji);
		emojiTabButton.setOnClickListener(new FirstTabClickListener(this));
		// Each tab is 78 dp wide and fills the bar's height; setTag records its index.
		tabBar.addView(emojiTabButton,
				(int) (dm.density * 78), LinearLayout.LayoutParams.MATCH_PARENT);

		View emojiDivider = new View(getActivity());
		emojiDivider.setBackgroundColor(0xffdbdcde);
		// A divider 1 pixel wide follows each tab.
		tabBar.addView(emojiDivider, 1, LinearLayout.LayoutParams.MATCH_PARENT);

		mimoTabButton = new ImageButton(getActivity());
		mimoTabButton.setTag(1);
		mimoTabButton.setImageResource(R.drawable.chat_tab_mimo);
		mimoTabButton.setOnClickListener(new SecondTabClickListener(this));
		tabBar.addView(mimoTabButton,
				(int) (dm.density * 78), LinearLayout.LayoutParams.MATCH_PARENT);

		View mimoDivider = new View(getActivity());
		mimoDivider.setBackgroundColor(0xffdbdcde);
		tabBar.addView(mimoDivider, 1, LinearLayout.LayoutParams.MATCH_PARENT);

		// The emoji tab starts highlighted.
		this.selectTab(0);
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Indices other than 0 and 1 leave both backgrounds unchanged.
	 */
	public void selectTab(int index) {
		if (index == 0) {
			emojiTabButton.setBackgroundColor(0xffd9d9d9);
			mimoTabButton.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			emojiTabButton.setBackgroundColor(Color.TRANSPARENT);
			mimoTabButton.setBackgroundColor(0xffd9d9d9);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (this.pagerAdapter != null) {
			List<Fragment> list = ((EmojisPagerAdapter) this.pagerAdapter)
					.getFragments();
			// Positions beyond the adapter's list are ignored. Pages whose getPage is neither 0
			// nor 1 leave the tab highlight as it is.
			if (list.size() > position) {
				indicator.setCurrentAndCount(((EmojiconItem) list
						.get(position)).getSpanSize(),
						((EmojiconItem) list.get(position)).getResourceId());

				if (((EmojiconItem) list.get(position)).getPage() == 0) {
					this.selectTab(0);
				} else if (((EmojiconItem) list.get(position)).getPage() == 1) {
					this.selectTab(1);
				}
			}
		}
	}

	public static void sendBackspace(EditText editText) { // 发送回删按钮事件

		// Only the key-down half is dispatched, with the flags a soft keyboard key carries.
		editText.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
				0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	public static void insertEmojicon(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		
		// Without a cursor the emoji is appended. Otherwise it replaces the selection, whose ends
		// may come in either order: start 5 and end 2 replace characters 2 to 5.
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}

	public static class EmojisPagerAdapter extends FragmentStatePagerAdapter {
		private List<android.support.v4.app.Fragment> fragments;

		public EmojisPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int i) {
			// Pages come straight from the given list, in its order; getFragments returns that
			// same list, which EmojiconsFragment reads for paging values.
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		public List<android.support.v4.app.Fragment> getFragments() {
			return fragments;
		}
	}

}
