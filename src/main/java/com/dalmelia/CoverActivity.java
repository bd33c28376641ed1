/*
 * Shows a cover image fitted to the screen, then opens the next screen after five seconds.
 * onCreate forwards straight to MainActivityTab when the intent carries a tag or id and other
 * activities exist. Otherwise it loads the cover from the CoverApi path or the bundled drawable,
 * crops it with cropToScreen, and posts itself on handler. run calls openNextScreen, which picks
 * the destination from the user settings. The skipped flag, set by a back press, the early forward
 * and run, makes openNextScreen start nothing.
 */
package com.dalmelia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.c.a.e;
import com.dalmelia.api.CoverApi;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ChooseHeadActivity;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.main.MainActivityTab;

import java.io.File;
import java.io.FileInputStream;

public class CoverActivity extends Activity implements Runnable {

	private Activity activity;
	private ImageView coverView;
	private UserApi userSettings;
	private CoverApi imageCache;

	private String coverPath;

	/**
	 * Once true, openNextScreen returns at once, so no second screen follows a back press or an
	 * earlier forward.
	 */
	private boolean skipped = false;

	/**
	 * Reads the status_bar_height id from the internal dimension class by reflection and resolves
	 * it to pixels for this context. Any failure is printed and 0 is returned, so callers then use
	 * the full display height.
	 */
	public static int getStatusBarHeight(Context mContext) {
		int statusBarHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusBarHeight = mContext.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Keeps the largest region with the window's aspect ratio and scales it to the window size;
	 * taller images keep the bottom part, wider ones the horizontal center. With a 1080x1920
	 * display and a 60 px status bar the window is 1080x1860: a 1000x2000 image keeps 1000x1722
	 * from y=278, and a 2000x1000 image keeps 580x1000 from x=710. Any error gives null, and null
	 * input is returned unchanged.
	 */
	private Bitmap cropToScreen(Bitmap bitmap) {
		if (bitmap != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int statusBarHeight = getStatusBarHeight(this);
			int windowWidth = metrics.widthPixels;
			int windowHeight = metrics.heightPixels - statusBarHeight;
			try {
				int sourceWidth = bitmap.getWidth();
				int sourceHeight = bitmap.getHeight();
				bitmap = Bitmap
						.createScaledBitmap(
								((float) sourceHeight / sourceWidth) >= ((float) windowHeight / windowWidth) ? Bitmap
										.createBitmap(
												bitmap,
												0,
												bitmap.getHeight()
														- Math.min(
																windowHeight * sourceWidth
																		/ windowWidth,
																sourceHeight),
												sourceWidth,
												Math.min(
														windowHeight
																* sourceWidth
																/ windowWidth,
														sourceHeight))
										: Bitmap
												.createBitmap(
														bitmap,
														(bitmap.getWidth() - Math
																.min(windowWidth
																		* sourceHeight
																		/ windowHeight,
																		sourceWidth)) / 2,
														0,
														Math.min(windowWidth
																* sourceHeight
																/ windowHeight,
																sourceWidth),
														sourceHeight),
								windowWidth, windowHeight, true);
			} catch (java.lang.Throwable e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	private Handler handler = new Handler();

	void openNextScreen(boolean cover) {
		// Cancels the pending five-second run, so a call from elsewhere is not followed by a
		// second one from the timer.
		handler.removeCallbacks(this);

		if (skipped)
			return;

		Intent intent = new Intent();
		// With cover true, a user with head pop enabled or a stored head URL goes to the main tab
		// and anyone else goes to ChooseHeadActivity. With cover false the guide screen opens.
		if (cover) {
			boolean heading = new UserApi(this).isHeadPopEnabled();
			// only consulted when the first check did not already pass
			boolean heading2 = !heading
					&& new ProfileSettings(this).getHeadUrl().length() != 0;
			if (heading || heading2) {
				intent.setClass(activity, MainActivityTab.class);
				if (tag != null && targetId != 0) {
					intent.putExtra("tag", tag);
					intent.putExtra("id", targetId);
				}
			} else {
				intent.setClass(activity, ChooseHeadActivity.class);
			}
		} else {
			intent.setClass(activity, NewGuideActivity.class);
		}
		if (skipped) {
			finish();
		} else {
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.userinfo_right_in,
					R.anim.userinfo_left_out);
		}
	}

	String tag;
	int targetId;

	  /**
	   * Looks only at the top running task. It returns false just when that task's base and top
	   * activity share a class and it holds fewer than two activities, and true otherwise,
	   * including when no ActivityManager is available.
	   */
	  public boolean hasOtherActivities(Context context)
	    {
	        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
	        if(mActivityManager != null)
	        {
	        	ComponentName baseCN = mActivityManager.getRunningTasks(1).get(0).baseActivity;
	        	ComponentName topCN = mActivityManager.getRunningTasks(1).get(0).topActivity;
	        	if(baseCN != null && topCN != null
	        			&& baseCN.getClassName().equals(topCN.getClassName()))
	        		if(mActivityManager.getRunningTasks(1).get(0).numActivities < 2)
	        			return false;
	        	return true;
	        }

	        return true;
	    }
	
	@Override
	public void onBackPressed() {
		skipped = true;
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tag = getIntent().getStringExtra("tag");
		targetId = getIntent().getIntExtra("id", 0);
		// A launch carrying a tag or a positive id while other activities exist skips the cover
		// and goes directly to the main tab.
		if((tag != null || (targetId > 0)) && hasOtherActivities(this)){
			Intent intent = new Intent();
			intent.setClass(this, MainActivityTab.class);
			if (tag != null && targetId != 0) {
				intent.putExtra("tag", tag);
				intent.putExtra("id", targetId);
			}
			startActivity(intent);
			finish();
			// Setup below still runs for this instance; the flag keeps the timer path from opening
			// a second screen.
			skipped = true;
			overridePendingTransition(R.anim.userinfo_right_in,
					R.anim.userinfo_left_out);	
		}
		
		setContentView(R.layout.cover);

		activity = this;
		userSettings = new UserApi(activity);
		imageCache = new CoverApi(activity);

		coverPath = imageCache.getCoverPath();
		Bitmap imageBitmap = null;

		if (coverPath != null
				&& coverPath.length() > 0
				&& new File(coverPath).exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(coverPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				imageBitmap = BitmapFactory.decodeStream(fis, null,
						options);
				fis.close();
			} catch (Throwable e) {
				e.printStackTrace();
				imageBitmap = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception ignored) {
					}
				}
			}

		}

		if (imageBitmap == null) {
			try {
				imageBitmap = CommonUtils.decodeStream(getResources()
						.openRawResource(R.drawable.cover));
			} catch (Throwable e) {
			}
		}

		coverView = (ImageView) findViewById(R.id.cover);

		coverView.setImageBitmap(cropToScreen(imageBitmap));

		new CoverLaunchTask(this).execute();

		e.a(activity, userSettings.getUserNumber());
		e.e(activity, "open");

		// run is called on the main thread after 5000 ms unless openNextScreen or onDestroy
		// removes it first.
		handler.postDelayed(this, 5000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		e.d(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		openNextScreen(true);
		skipped = true;
	}

}
