/*
 * Shows one image in a zoomable SubsamplingScaleImageView. newInstance stores the path under "url"
 * in the arguments. onViewCreated reads it back, measures the image bounds, raises the maximum
 * zoom until the enlarged image reaches twice the screen height, and then loads the image by URI.
 * decodeSampledBitmap separately loads a downsampled Bitmap from the same path.
 */
package com.dalmelia.socialcircle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.ImageSize;

public class PagerFragment extends Fragment {

	/**
	 * Empty until onViewCreated copies the argument, unless setImagePath sets it first.
	 */
	String imagePath = "";
	boolean destroyed = false;
	SubsamplingScaleImageView imageView;
	
	public static PagerFragment newInstance(String path) {
		PagerFragment fragment = new PagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", path);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private Bitmap decodeSampledBitmap() {
		Bitmap result = null;
		ImageSize size = BitmapLoader.readBounds(imagePath);
		// A zero side means the bounds could not be read, so null is returned without decoding.
		int min = Math.min(size.height, size.width);
		int larger = Math.max(size.height, size.width);
		if (min != 0 && larger != 0) {
			try {
				int sampleSize = 1;
				// Doubles the sample size until the longer side is at most 960px. A 4000px side
				// gives 8, since 4000/4 = 1000 is above 960 and 4000/8 = 500 is not.
				while (larger / sampleSize > 960) {
					sampleSize *= 2;
				}
				// Any failure here, including running out of memory, leaves the result null.
				result = BitmapLoader.loadFileSampled(imagePath, sampleSize);
			} catch (Throwable t) {}
		}
		return result;
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset so that a recreated view counts as live again; onDestroyView sets it back.
		destroyed = false;
		ViewGroup group = (ViewGroup)inflater.inflate(R.layout.gallery_pager_frag, container, false);
		return group;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		destroyed = true;
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) 
			imagePath = bundle.getString("url");
		imageView = (SubsamplingScaleImageView)view.findViewById(R.id.img_view);
		ImageSize size = BitmapLoader.readBounds(imagePath);
		int max = Math.max(size.height, size.width);
		// Clamped to 1, so unreadable bounds still give a positive size and the loop below ends.
		max = Math.max(max, 1);
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		float init = 2;
		// Doubles the zoom limit until the longer side times the limit reaches twice the screen
		// height. For a 1000px image on a 1920px screen, 2000 < 3840 gives 4, then 4000 stops the
		// loop, so the maximum scale is 4.
		while (true) {
			float noAutoScale = max * init;
			float currentScreen = 2 * metrics.heightPixels;
			if(noAutoScale < currentScreen){
				init = init * 2;
			}else {
				break;
			}
		}
		imageView.setMaxScale(init);
		imageView.setImage(ImageSource.uri(imagePath));
		super.onViewCreated(view, savedInstanceState);
	}
}
