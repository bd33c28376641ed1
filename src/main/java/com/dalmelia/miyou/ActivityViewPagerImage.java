/*
 * Shows a full-screen, swipeable gallery of images passed in the intent, starting at the "Index"
 * extra. The list comes from "ImageList", or from "ImageListlocal" when the first is absent, and
 * an empty list closes the activity. Screen and target sizes are kept in static fields so the
 * static GalleryFragment can size thumbnails through fitScale. Each page shows a cached thumbnail
 * while the full image loads into a SubsamplingScaleImageView, and ViewPagerListener keeps
 * currentIndex and the dot indicator in step with the selected page.
 */
package com.dalmelia.miyou;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.head.ViewpagerIndicator;
import com.dalmelia.loadimage.ImageCache;
import com.dalmelia.loadimage.ImageFileCache;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityViewPagerImage extends FragmentActivity {

	ArrayList<Image> images;
	ImageCache imageLoader;
	Handler handler;
	int currentIndex = 0;
	boolean fromLocal = false;
	boolean destroyed = false;

	ViewpagerIndicator indicator;
	Map<Integer, Integer> loadedSizes;

	final int pageTypeSingle = 1;
	final int pageTypeDouble = 2;
	final int pageTypeTriple = 3;

	/**
	 * Refreshed in every onCreate and read by fitScale.
	 */
	static int screenWidth = 0;
	static int screenHeight = 0;

	/**
	 * Set only while still 0, so the first values persist for later instances in the same process.
	 */
	static int targetHeight = 0;
	static int targetWidth = 0;

	/**
	 * Returns 2 when both sides are under a third of the screen; otherwise it returns the smaller
	 * screen-to-image ratio, so the image fits. For example, on a 1080x1920 screen a 540x480 image
	 * gives min(2.0, 4.0) = 2.0, and a 300x200 image gives 2.
	 */
	static float fitScale(int width, int height) {
		float small = 2;
		if (height < screenHeight / 3 && width < screenWidth / 3) {
			return small;
		} else {

			float scaleHeight = (float) screenHeight / height;
			float scaleWidth = (float) screenWidth / width;

			return Math.min(scaleWidth, scaleHeight);
		}

	}

	/**
	 * Returns 1 when both sides reach the target. When only one side falls short, the integer
	 * ratio, truncated before capping at 2, is used: 1080/400 gives 2, and 1080/700 gives 1. When
	 * both sides fall short, it returns 3 if both are at least half the target, else 4.
	 */
	static float zoomFactor(int width, int height) {
		if (height >= targetHeight && width >= targetWidth) {
			return 1;
		} else if (height >= targetHeight) {
			return Math.min(2, targetWidth / width);
		} else if (width >= targetWidth) {
			return Math.min(2, targetHeight / height);
		} else if (width >= targetWidth / 2 && height >= targetHeight / 2) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * fromLocal is set whenever "ImageList" is missing, even if the local list is missing too.
	 */
	public void initArgs() {
		imageLoader = new ImageFileCache(this);
		images = this.getIntent().getParcelableArrayListExtra("ImageList");
		if (images == null) {
			images = this.getIntent().getParcelableArrayListExtra("ImageListlocal");
			fromLocal = true;
		}

		currentIndex = this.getIntent().getIntExtra("Index", 0);

		loadedSizes = new HashMap<Integer, Integer>();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen and no-title must be requested before super.onCreate and setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_miyou_viewpager_image);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight();

		initArgs();

		if (images == null || images.size() == 0) {
			this.finish();
		} else {

			if (targetHeight == 0 || targetWidth == 0) {
				targetHeight = CommonUtils.getScreenHeight(this);
				targetWidth = CommonUtils.getScreenWidth(this);
			}

			ViewPager ipager = (ViewPager) this.findViewById(R.id.viewpager);

			GalleryPagerAdapter adp = new GalleryPagerAdapter(this);

			ipager.setAdapter(adp);

			// Keeps one page on each side alive.
			ipager.setOffscreenPageLimit(1);

			// The page listener is attached after this call, so the indicator is set directly
			// further down.
			ipager.setCurrentItem(currentIndex);

			ipager.setOnPageChangeListener(new ViewPagerListener(this));

			indicator = (ViewpagerIndicator) findViewById(R.id.red_dot);

			indicator.setCurrentAndCount(currentIndex, images.size());
		}

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public static final class GalleryFragment extends Fragment {
		/**
		 * Arguments go into a Bundle so the fragment can be rebuilt with them.
		 */
		public static GalleryFragment newInstance(String srcimageurl, String thumbimageurl,
				boolean islocal, int width, int height) {

			GalleryFragment fragment = new GalleryFragment();
			Bundle args = new Bundle();

			args.putString("thumbimageurl", thumbimageurl);
			args.putString("srcimageurl", srcimageurl);

			args.putInt("width", width);
			args.putInt("height", height);

			args.putBoolean("islocal", islocal);

			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			ImageCache imageCache = new ImageFileCache(getActivity());

			View image_item = inflater.inflate(R.layout.viewpager_item_miyou_image, null);

			ProgressBar progress = (ProgressBar) image_item.findViewById(R.id.view_pagere_item_progress);

			final ImageView imageThumb = (ImageView) image_item.findViewById(R.id.thumbImage);

			final SubsamplingScaleImageView image = (SubsamplingScaleImageView) image_item
					.findViewById(R.id.view_pager_item_image);

			int width = this.getArguments().getInt("width");
			int height = this.getArguments().getInt("height");

			// fitScale is applied to both sides, keeping the thumbnail's aspect ratio.
			int showWidth = (int) (width * ActivityViewPagerImage.fitScale(width, height));
			int showHeight = (int) (height * ActivityViewPagerImage.fitScale(width, height));

			ViewGroup.LayoutParams params = imageThumb.getLayoutParams();

			params.width = showWidth;
			params.height = showHeight;

			imageThumb.setLayoutParams(params);

			String srcurl = this.getArguments().getString("srcimageurl");
			String smallurl = this.getArguments().getString("thumbimageurl");

			image.setOnClickListener(new GalleryCloseListener(this));

			imageThumb.setOnClickListener(new GalleryExitListener(this));

			// The thumbnail shows only when its file is in the disk cache. The image loader's
			// styled bitmap is tried first, then a decode of the file. With no thumbnail URL, the
			// view keeps its layout visibility.
			if (smallurl != null && smallurl.length() > 0) {

				File smallFile = imageCache.getFile(smallurl);

				if (smallFile != null && smallFile.exists()) {

					Bitmap getBitmap = CommonUtils.getImageLoader().getStyledBitmap(smallurl, 1);
					/*
					 * 从缓存加载缩略图
					 */
					if (getBitmap != null) {
						imageThumb.setImageBitmap(getBitmap);
					} else {
						/*
						 * 从文件加载缩略图
						 */
						Bitmap b = CommonUtils.decodeFileWithOptions(smallFile, 3, false);
						imageThumb.setImageBitmap(b);
					}

					imageThumb.setVisibility(View.VISIBLE);
				} else {
					imageThumb.setVisibility(View.GONE);
				}

			}

			final ProgressBar pb = progress;
			// The cache path goes to both the loader and GalleryImageLoadCallback, which also gets
			// the progress bar and thumbnail.
			String cache = imageCache.getPathForUrl(srcurl);

			/*
			 * 加载大图文件
			 */
			CommonUtils.getAvatarLoader().display(srcurl, image, new GalleryImageLoadCallback(this, srcurl, pb, imageThumb,
					image, width, height, cache), cache);

			return image_item;

		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

	}

	/**
	 * Holds the activity so it can update the activity's index and indicator when a page is
	 * selected.
	 */
	public static class ViewPagerListener implements ViewPager.OnPageChangeListener {

		final ActivityViewPagerImage owner;

		public ViewPagerListener(ActivityViewPagerImage context) {
			owner = context;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			owner.currentIndex = position;

			owner.indicator.setCurrentAndCount(owner.currentIndex, owner.images.size());
		}

	}

}
