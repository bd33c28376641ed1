/*
 * Builds one guide page as a full-bleed picture: newInstance stores the drawable id in the
 * arguments bundle under "image", and onCreateView reads it back into a center-cropped ImageView.
 */
package com.dalmelia.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the guide pager: shows the guide image whose drawable id it is given.
 */
public class NewGuidePagerFragment extends Fragment {

	/**
	 * Putting the id in the arguments rather than a field keeps it when the system recreates the
	 * fragment.
	 */
	public static NewGuidePagerFragment newInstance(int imageId) {
		NewGuidePagerFragment fragment = new NewGuidePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("image", imageId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(getArguments().getInt("image"));
		return imageView;
	}

}
