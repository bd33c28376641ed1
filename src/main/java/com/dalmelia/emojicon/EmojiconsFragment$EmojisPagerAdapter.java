package com.dalmelia.emojicon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Keeps the given list itself. getFragments returns that same list, so changes to it show up in
 * getItem and getCount.
 */
public class EmojiconsFragment$EmojisPagerAdapter extends FragmentStatePagerAdapter {
	private List<android.support.v4.app.Fragment> fragments;

	public EmojiconsFragment$EmojisPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int i) {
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
