package com.dalmelia.miyou;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.head.ViewpagerIndicator;
import com.dalmelia.loadimage.ImageCache;
import com.dalmelia.loadimage.ImageFileCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over images passed as "ImageList", or else as "ImageListlocal" with fromLocal
 * set.
 */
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
	 * These statics are shared by all instances. The screen size is updated on every create; the
	 * target size is set only once.
	 */
	static int screenWidth = 0;
	static int screenHeight = 0;

	static int targetHeight = 0;
	static int targetWidth = 0;

	/**
	 * Images under a third of the screen in both dimensions get a fixed 2x scale. Others scale to
	 * fit whole: on a 1080x1920 screen a 540x720 image gets min(2.0, 2.67) = 2.0.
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
	 * Integer division truncates before the min: a target of 1080 over width 400 gives 2. A width
	 * or height of 0 on a divided branch throws ArithmeticException.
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

			// Keeps one page on each side of the current one alive.
			ipager.setOffscreenPageLimit(1);

			ipager.setCurrentItem(currentIndex);

			ipager.setOnPageChangeListener(new ActivityViewPagerImage$ViewPagerListener(this));

			indicator = (ViewpagerIndicator) findViewById(R.id.red_dot);

			indicator.setCurrentAndCount(currentIndex, images.size());
		}

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

}
