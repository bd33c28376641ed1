/*
 * On click shows the avatar layout, hides the background layout, and restyles the tabs: the second
 * label gets the highlight color and current icon, while the first title and icon return to
 * normal. SelectFirstTabListener does the opposite, so tab styling must change in both.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.R;

class SelectSecondTabListener implements View.OnClickListener {
	final PickBackAndAvatarFragment fragment;
	private final TextView titleText;
	private final ImageView iconBg;
	private final TextView labelText;
	private final ImageView iconFigure;
	
	SelectSecondTabListener(PickBackAndAvatarFragment fragment, TextView tt, ImageView ib, TextView lt, ImageView ico){
		this.fragment = fragment;
		this.titleText = tt;
		this.iconBg = ib;
		this.labelText = lt;
		this.iconFigure = ico;
	}
	
	@Override
	public void onClick(View v) {
		fragment.backgroundLayout.setVisibility(View.INVISIBLE);
		fragment.avatarLayout.setVisibility(View.VISIBLE);
		// Reading the color through getActivity needs the fragment attached at click time.
		titleText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_T4));
		iconBg.setImageResource(R.drawable.mimo_icon_bg);
		labelText.setTextColor(0xffa877d9);
		iconFigure.setImageResource(R.drawable.mimo_icon_figure_current);
	}
}
