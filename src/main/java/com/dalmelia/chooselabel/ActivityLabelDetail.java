/*
 * Shows one label's detail page: readIntent takes the label fields sent as extras and works out
 * whether the user's saved sticker is already this label, bindViews sizes and fills the views, and
 * loadDetail starts downloading the image. The image loader reports through the ImageTarget
 * methods, and onFailure moves the shared state between loading (8), failed (9) and done (10),
 * which decides which overlay shows and whether progress and bitmaps are accepted. Tapping use
 * starts ModifyLabelTask and leaves the page; tapping the user count opens ActivityLabelUserList.
 */
package com.dalmelia.chooselabel;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageTarget;

public class ActivityLabelDetail extends ActivitySlideClose implements View.OnClickListener, ImageTarget {

	private String TAG = "ActivityLabelDetail";

	private ImageLoader imageLoader;
	private Button closeButton = null;
	private Button useButton = null;//使用按钮
	private RoundImageView detailImage = null;//手机出来的图片
	private TextView tipsText = null;//标签名字
	private TextView contentText = null;//标签描述
	private TextView userNumText = null;//使用该标签的人数
	private CircleProgress progressBar = null;

	private ImageView bgImage = null;//模糊背景图片

	private RelativeLayout closeLayout = null;
	private RelativeLayout contentLayout = null;

	private RelativeLayout loadingLayout = null;
	private RelativeLayout errorLayout = null;

	private String packageId;// 标签包Id
	private String itemId; //标签Id
	String url = "";//标签地址
	private String text;//标签内容
	private String imageUrl;//标签地址
	private String tips;//标签内容
	private String labelName;//标签名称
	private int userNum;//使用标签的人数

	/**
	 * Passed to ModifyLabelTask when the label is used.
	 */
	private Handler handler = new LabelDetailHandler(this);

	/**
	 * Passed to the image loader with each load to receive download progress.
	 */
	private Handler progressHandler = new DownloadProgressHandler(this);

	private boolean destroyed = false;
	private boolean canUse = true;//是否还能继续使用此标签，true为当前用户没有使用过此标签

	private void readIntent() {
		imageLoader = CommonUtils.getFileLoader();
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			packageId = intent.getStringExtra("packageid");
			itemId = intent.getStringExtra("imageid");
			text = intent.getStringExtra("text");
			imageUrl = intent.getStringExtra("imageurl");
			tips = intent.getStringExtra("labeltips");
			labelName = intent.getStringExtra("labelname");
			userNum = intent.getIntExtra("labelnum", 0);
		}
		// finish() does not stop onCreate, so bindViews and loadDetail still run after it;
		// loadDetail skips loading when url is empty.
		if (url == null || url.length() <= 0) {
			finish();
		}
		if (packageId == null || packageId.equals("")) {
			finish();
		}
		if (itemId == null || itemId.equals("")) {
			finish();
		}

		ProfileSettings settings = new ProfileSettings(this);
		String id = settings.getStickerPackageId();
		String pos = settings.getStickerId();
		// canUse is false only when the saved package and sticker ids both equal this label's; if
		// either saved value is missing the label stays usable.
		if (id != null && !id.equals("") && pos != null && !pos.equals("")) {
			if (id.equals(packageId) && pos.equals(itemId))
				canUse = false;
			else
				canUse = true;
		} else {
			canUse = true;
		}

	}

	private void bindViews() {
		bgImage = (ImageView) findViewById(R.id.img_bg);
		closeButton = (Button) findViewById(R.id.btn_close);
		useButton = (Button) findViewById(R.id.btn_use);
		detailImage = (RoundImageView) findViewById(R.id.img_detail);
		tipsText = (TextView) findViewById(R.id.text_tips);
		contentText = (TextView) findViewById(R.id.text_content);
		progressBar = (CircleProgress) findViewById(R.id.progress);

		closeLayout = (RelativeLayout) findViewById(R.id.layout_close);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_error);

		userNumText = (TextView) findViewById(R.id.text_user_num);

		adjustLayout();

		progressBar.setProgress(0);
		// Empty text or tips keep the layout's default text.
		if (text != null && !text.equals(""))
			contentText.setText(text);
		if (tips != null && !tips.equals(""))
			tipsText.setText(tips);
		userNumText.setText(userNum + "人正在使用");
		// A label already in use shows a disabled button with the disabled background.
		if (!canUse) {
			useButton.setText("已使用");
			useButton.setBackgroundResource(R.drawable.btn_label_use_disable);
			useButton.setEnabled(false);
		} else {
			useButton.setText("使用");
			useButton.setEnabled(true);
		}

	}

	private void bindClicks() {
		closeButton.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		useButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		userNumText.setOnClickListener(this);
	}

	private void loadDetail() {
		// State moves to loading first, so the loading overlay shows and onProgress accepts
		// updates before the loader reports.
		if (url != null && url.length() > 0) {
			onFailure(8);
			imageLoader.loadImageAndRecycle(url, this, progressHandler);
		}
	}

	private void adjustLayout() {
		// Scales every size from a 640-pixel-wide design to the screen width. Example: on a
		// 1080-pixel screen ratio is 1.6875, so the image becomes 945 by 843 pixels and the title
		// font 40 pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		ActivityLabelDetail.this.getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);
		int metrics_width = metrics.widthPixels;
		int metrics_height = metrics.heightPixels;// 屏幕的高
		float ratio = (float) metrics_width / 640.0f;// 以640的屏幕宽度为基准的缩放比例

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		// The frame is 2 dp wider than the image it wraps.
		int width_frame = (int) (560 * ratio + dpToPx(getApplicationContext(), 2));
		layoutParams.width = width_frame;
		contentLayout.setLayoutParams(layoutParams);
		// Alpha 255 makes the frame background fully opaque.
		contentLayout.getBackground().setAlpha(255);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) detailImage.getLayoutParams();
		layoutParams2.width = (int) (560 * ratio);
		layoutParams2.height = (int) (500 * ratio);
		detailImage.setLayoutParams(layoutParams2);

		// 对模糊背景图进行对应缩放，使其与detailimage大小完全相同
		RoundImageView bgImage = (RoundImageView) findViewById(R.id.bg_img);
		RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
		layoutParams8.width = (int) (560 * ratio);
		layoutParams8.height = (int) (500 * ratio);
		bgImage.setLayoutParams(layoutParams8);

		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
		layoutParams3.width = (int) (560 * ratio);
		layoutParams3.height = (int) (500 * ratio);
		loadingLayout.setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
		layoutParams4.width = (int) (560 * ratio);
		layoutParams4.height = (int) (500 * ratio);
		errorLayout.setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
		layoutParams5.topMargin = (int) (32 * ratio);
		layoutParams5.leftMargin = (int) (38 * ratio);
		tipsText.setLayoutParams(layoutParams5);
		int tipsfont = (int) (24 * ratio);
		tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,tipsfont);
		tipsText.getPaint().setFakeBoldText(true);

		RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
		layoutParams6.leftMargin = (int) (38 * ratio);
		contentText.setLayoutParams(layoutParams6);
		int contentfont = (int) (24 * ratio);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentfont);

		int usedfont = (int) (22 * ratio);
		userNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, usedfont);

		RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) useButton.getLayoutParams();
		layoutParams7.height = (int) (80 * ratio);
		layoutParams7.width = (int) (380 * ratio);
		layoutParams7.topMargin = (int) (36 * ratio);
		useButton.setLayoutParams(layoutParams7);
		int btnusefont = (int) (30 * ratio);
		useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnusefont);
	}

	//将dp值转换为像素
	public static int dpToPx(Context context, float size) {
		// Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5, so 6 pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (size * scale + 0.5f);
	}
	

	private void submitUse() {
		// The page closes right after the task starts, without waiting for its result.
		ModifyLabelTask task=new ModifyLabelTask(handler, this, packageId, itemId, imageUrl, labelName);
		task.execute("POST");
		exitPage();
	}

	//退出标签详情页和选择标签页
	private void exitPage() {
		// If this page is the only activity in its task (base and top are the same class and fewer
		// than two activities are counted), the app's launch intent is started with
		// FLAG_ACTIVITY_CLEAR_TASK before finishing, so leaving lands on the launch screen instead
		// of closing the app.
		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		if (manager != null) {
			ComponentName baseName = manager.getRunningTasks(1).get(0).baseActivity;
			ComponentName topName = manager.getRunningTasks(1).get(0).topActivity;
			if (baseName != null && topName != null && baseName.getClassName().equals(topName.getClassName()) && manager.getRunningTasks(1).get(0).numActivities < 2) {
				Intent mAppIntent = getPackageManager().getLaunchIntentForPackage(topName.getPackageName());
				if (mAppIntent != null) {
					mAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mAppIntent);
				}
			}
		}
		finish();
		overridePendingTransition(0, R.anim.sign_back_out);
	}

	private void retryLoad() {
		if (url != null && url.length() > 0) {
			// Same as loadDetail, but also resets the progress ring left by the failed attempt.
			onFailure(8);
			progressBar.setProgress(0);
			imageLoader.loadImageAndRecycle(url, this, progressHandler);
		}
	}

	@Override
	public ImageView getImageView() {
		return detailImage != null ? detailImage : null;
	}

	@Override
	public void onProgress(int progress) {
		// Values outside 0 to 100 are ignored, and progress is drawn only while in the loading
		// state.
		if (progress > 100 || progress < 0)
			return;
		if (state == 8)
			progressBar.setProgress((float) progress);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean isSave) {
		// A bitmap is shown only after onFailure(10) has marked the load done.
		if (bitmap != null && state == 10)
			detailImage.setImageBitmap(bitmap);
	}

	/**
	 * Starts at 0, which matches no case, so the first onFailure(8) always applies.
	 */
	private int state;

	@Override
	public void onFailure(int errorState) {
		// Each case returns early if already in that state, and any other code is ignored.
		switch (errorState) {
		case 10:
			// 加载完成
			if (errorState == state)
				return;
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			state = 10;
			break;
		case 8:
			// 加载中
			if (errorState == state)
				return;
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			state = 8;
			break;
		case 9:
			// 加载失败
			if (errorState == state)
				return;
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			state = 9;
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through exitPage instead of the default, so it gets the same relaunch check
		// and exit animation.
		exitPage();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_close:
		case R.id.btn_close:
			exitPage();
			break;
		case R.id.btn_use:
			submitUse();
			break;
		case R.id.text_user_num:
			Intent intent = new Intent(this, ActivityLabelUserList.class);
			intent.putExtra("packageid", packageId);
			// Integer.parseInt throws NumberFormatException on a non-numeric item id.
			intent.putExtra("itemid", Integer.parseInt(itemId));
			startActivity(intent);
			break;
		case R.id.layout_error:
			retryLoad();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle argv) {
		super.onCreate(argv);
		setContentView(R.layout.activity_choose_label_detail);
		readIntent();
		bindViews();
		bindClicks();

		loadDetail();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
		// Both calls only request a collection; the runtime may ignore them.
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
