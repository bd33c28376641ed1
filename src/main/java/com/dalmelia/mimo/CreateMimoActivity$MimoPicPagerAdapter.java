package com.dalmelia.mimo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the caller's list itself: its size is the page count and index i is page i. Call
 * notifyDataSetChanged after changing it.
 */
public class CreateMimoActivity$MimoPicPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> picFragments;

		public CreateMimoActivity$MimoPicPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.picFragments = fragments;
		}

		public List<Fragment> getPicFragments() {
			return picFragments;
		}

		@Override
		public int getCount() {
			return picFragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return picFragments.get(index);
		}
	}
