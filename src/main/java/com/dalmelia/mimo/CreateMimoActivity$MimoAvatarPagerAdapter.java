package com.dalmelia.mimo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the caller's list itself: its size is the page count and index i is page i. Call
 * notifyDataSetChanged after changing it.
 */
public class CreateMimoActivity$MimoAvatarPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> avatarFragments;

		public CreateMimoActivity$MimoAvatarPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.avatarFragments = fragments;
		}

		public List<Fragment> getAvatarFragments() {
			return avatarFragments;
		}

		@Override
		public int getCount() {
			return avatarFragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return avatarFragments.get(index);
		}
	}
