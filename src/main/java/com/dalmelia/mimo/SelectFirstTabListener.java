/*
 * On click shows the background layout, hides the avatar layout, and restyles the tabs: the first
 * title gets the highlight color and current icon, while the second label and icon return to
 * normal. SelectSecondTabListener does the opposite, so tab styling must change in both.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.R;

class SelectFirstTabListener implements View.OnClickListener {
	final PickBackAndAvatarFragment fragment;
	private final TextView titleText;
	private final ImageView iconBg;
	private final TextView labelText;
	private final ImageView iconFigure;
	
	SelectFirstTabListener(PickBackAndAvatarFragment fragment, TextView tt, ImageView ib, TextView lt, ImageView ico){
		this.fragment = fragment;
		this.titleText = tt;
		this.iconBg = ib;
		this.labelText = lt;
		this.iconFigure = ico;
	}
	
	@Override
	public void onClick(View v) {
		fragment.backgroundLayout.setVisibility(View.VISIBLE);
		fragment.avatarLayout.setVisibility(View.INVISIBLE);
		titleText.setTextColor(0xffa877d9);
		iconBg.setImageResource(R.drawable.mimo_icon_bg_current);
		// Reading the color through getActivity needs the fragment attached at click time.
		labelText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_T4));
		iconFigure.setImageResource(R.drawable.mimo_icon_figure);
	}
}
