/*
 * Inflates the discover layout and sends taps on its four entry rows to one click handler, which
 * maps the tapped view's id to an activity class and starts that activity.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.mimo.HotDalmeliaActivity;
import com.dalmelia.mimo.MimoActivity;

/**
 * The discover tab: entries that open the search, the mimo list, the hot list and the nearby
 * users. setUserVisible follows the main tab's image mode.
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener {
	boolean userVisible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover, container, false);
		// All four rows share this fragment as their listener, so onClick has to tell them apart
		// by view id.
		view.findViewById(R.id.layout_search).setOnClickListener(this);
		view.findViewById(R.id.layout_mimo).setOnClickListener(this);
		view.findViewById(R.id.layout_hot).setOnClickListener(this);
		view.findViewById(R.id.layout_nearby).setOnClickListener(this);
		return view;
	}

	void setUserVisible(boolean visible) {
		userVisible = visible;
	}

	@Override
	public void onClick(View v) {
		// target stays null for any view id outside the switch, so a click from any other view
		// starts nothing.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.layout_search:
			target = MatchActivityNew.class;
			break;
		case R.id.layout_mimo:
			target = MimoActivity.class;
			break;
		case R.id.layout_hot:
			target = HotDalmeliaActivity.class;
			break;
		case R.id.layout_nearby:
			target = ActivityNearbyUserList.class;
			break;
		}
		if (target != null) {
			// Each entry opens a new activity over the hosting one, and this fragment is left as
			// it is.
			startActivity(new Intent(getActivity(), target));
		}
	}
}
