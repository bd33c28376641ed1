/*
 * Screen for picking a new avatar: a circular preview of the current head sits above a ViewPager
 * of avatar grids, 4 by 3 per page, built package by package as avatar lists arrive. onCreate must
 * run initLists before initViews, since initViews reads pageViews and starts fetchHeadGroups;
 * fetchHeadInfo then starts a second request. Each request runs as a task that posts back through
 * the shared ModifyHeadHandler. The mode field picks which of three overlays, loading, error or
 * grid, shows in the same slot above the indicator. Saving submits the selected avatar only when
 * its id differs from originalAvatar.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.loadimage.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ModifyHeadActivity extends Activity implements View.OnClickListener,
		AvatarSelectListener {

	ImageView headImage;
	View titleLayout;

	private RelativeLayout loadingLayout; // 加载中图层
	private RelativeLayout errorLayout; // 网络异常图层

	ViewPager viewPager;
	ViewpagerIndicator indicator;

	/**
	 * addPages appends each grid to both pageViews and gridPages, so their indices line up;
	 * pageViews supplies the indicator count and gridPages is read by refreshPage and
	 * jumpToAvatar.
	 */
	ArrayList<AvatarPackage> headGroups;
	ArrayList<View> pageViews;
	ArrayList<AvatarGridView> gridPages;
	/**
	 * Fixed id so layoutHead's ABOVE rule can reference a pager created in code.
	 */
	private final int viewPagerId = 2001;

	int currentPage = 0; // 当前显示的头像图片页
	AvatarItemView selectedHead; // 当前选中的头像

	private int screenWidth; // 屏幕宽度
	private int pageHeight; // gridPage的高度
	/**
	 * addPages checks this list so a package is never turned into pages twice.
	 */
	List<String> loadedKeys; // 已经加载过图片包
	/**
	 * Grids highlight this id until a head is selected, and Save compares the selected id against
	 * it.
	 */
	String originalAvatar;

	ModifyHeadHandler handler = new ModifyHeadHandler(this);
	/**
	 * These values are the case labels in setMode; MyOnPageChangeListener compares mode against
	 * the literal 3, which is gridMode.
	 */
	private final int loadingMode = 1; // 多张图片在加载，切换模式
	private final int errorMode = 2; // 调取多张图片接口错误，切换模式
	private final int gridMode = 3; // 正常的图片显示
	int mode = loadingMode; // 当前界面的显示状态

	/**
	 * Kept so scheduleRetry can cancel a pending retry before posting a new one.
	 */
	Runnable delayedTask = null;

	boolean destroyed = false;

	PagerAdapter pagerAdapter = new HeadPagerAdapter(this);

	/**
	 * Draws an opaque circle, then draws the bitmap through SRC_IN so only pixels inside the
	 * circle keep the image, and passes the result to addBorder. Example: a 100 by 100 bitmap
	 * gives a 100 pixel square with a circle of radius 50 centered at (50, 50).
	 */
	public Bitmap cropToCircle(Bitmap bitmap) {
		// 创建要和成的bitmap
		int bitmapWidth = bitmap.getWidth();
		int width = Math.min(bitmapWidth, bitmap.getWidth());
		int bitmapHeight = bitmap.getHeight();
		int height = bitmapHeight;

		Bitmap rst = Bitmap.createBitmap(bitmapWidth, bitmapWidth,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rst);

		Paint paint = new Paint();
		Rect bitmapRect = new Rect(0, 0, width, height);
		Rect targetRect = new Rect(0, 0, width, height);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setColor(0xFF424242); // 设置颜色为66 66 66
		canvas.drawCircle(width / 2, width / 2, (bitmapWidth - 0) / 2, paint); // 画出圆形

		canvas.translate(0, 0);
		// SRC_IN keeps a source pixel only where the destination circle is opaque, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 设置两张图片相交时的模式
		canvas.drawBitmap(bitmap, bitmapRect, targetRect, paint); // 绘制图标
		return addBorder(rst); // 给最终的图片增加边框
	}

	/**
	 * Builds the layout in code around activity_modifyhead, then sets the adapter, shows the
	 * preview, starts fetchHeadGroups and switches to loading mode.
	 */
	public void initViews() {

		RelativeLayout rlRoot = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_modifyhead, null);

		titleLayout = rlRoot.findViewById(R.id.layout_title);

		Button btnBack = (Button) rlRoot.findViewById(R.id.btn_back);

		btnBack.setOnClickListener(this);

		View layoutBack = rlRoot.findViewById(R.id.layout_back);
		layoutBack.setOnClickListener(this);

		TextView btnSave = (TextView) rlRoot.findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);

		View layoutSave = rlRoot.findViewById(R.id.layout_save);
		layoutSave.setOnClickListener(this);

		indicator = (ViewpagerIndicator) rlRoot.findViewById(R.id.red_dot);

		// 1. 计算所需宽、高
		screenWidth = CommonUtils.getScreenWidth(this);
		float density = CommonUtils.getDensity();

		// 网格高度 = 图片高度 + (中号字体 + 大号字体) * density
		// + 竖向空隙 * density
		// 图片高度为去掉水平空隙后宽度的3/4
		int imageSize = (screenWidth - (int) (CommonUtils
				.getSmallFontSize() * AVATAR_HORIZONTAL_INTERVAL * density)) / 4 * 3;
		// pageHeight is shared by the pager, error and loading overlays so all three occupy the
		// same slot above the indicator.
		pageHeight = (int) (imageSize
				+ (CommonUtils.getMediumFontSize() + CommonUtils
						.getLargeFontSize()) * density + (CommonUtils
				.getSmallFontSize() * AVATAR_VERTICAL_INTERVAL * density));

		// 2.网格视图
		viewPager = new ViewPager(this);
		viewPager.setId(viewPagerId);
		LayoutParams lpViewPager = new LayoutParams(screenWidth, pageHeight);
		lpViewPager.addRule(RelativeLayout.ABOVE, indicator.getId());
		rlRoot.addView(viewPager, lpViewPager);
		viewPager.setVisibility(View.INVISIBLE);

		// 3.错误界面
		errorLayout = new RelativeLayout(this);
		TextView errorText = new TextView(this);
		errorText.setText("网络不给力，点击按钮重新加载头像");
		// Id 1088 lets the reload button's BELOW rule refer to this text.
		errorText.setId(1088);
		errorText.setSingleLine();
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		errorText.setTextColor(getResources().getColor(
				R.color.modifyhead_error_text_color));

		LayoutParams lpError = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpError.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpError.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpError.setMargins(0, (int) (70 * density), 0, 0);

		errorLayout.addView(errorText, lpError);

		Button reloadBtn = new Button(this);
		reloadBtn.setText("继续加载头像");
		reloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		reloadBtn.setTextColor(getResources().getColor(R.color.white));
		reloadBtn.setBackgroundResource(R.drawable.list_item_nearby_round);
		reloadBtn.setOnClickListener(new ModifyHeadClickListener(this));

		LayoutParams lpReload = new LayoutParams(screenWidth
				- (int) (60 * density), (int) (50 * density));
		lpReload.addRule(RelativeLayout.BELOW, 1088);
		lpReload.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpReload.setMargins(0, (int) (20 * density), 0, 0);
		errorLayout.addView(reloadBtn, lpReload);

		LayoutParams lpErrorLayout = new LayoutParams(screenWidth, pageHeight);
		lpErrorLayout.addRule(RelativeLayout.ABOVE, indicator.getId());
		rlRoot.addView(errorLayout, lpErrorLayout);

		// 3.2 加载中界面
		loadingLayout = new RelativeLayout(this);
		RelativeLayout rl=new RelativeLayout(this);
		ProgressBar pbProgress = new ProgressBar(this, null);
		pbProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.listview_progress_head));
		
		LayoutParams lpProgress = new LayoutParams((int) (36 * density),
				(int) (36 * density));
		lpProgress.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Id 1089 lets the loading text be placed RIGHT_OF the spinner.
		pbProgress.setId(1089);
		rl.addView(pbProgress, lpProgress);
		
		TextView tvLoadinging = new TextView(this);
		tvLoadinging.setSingleLine();
		tvLoadinging.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvLoadinging.setTextColor(getResources().getColor(R.color.deep_gray));
		tvLoadinging.setText("头像加载中");
		
		LayoutParams lpLoadingText = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpLoadingText.addRule(RelativeLayout.RIGHT_OF, 1089);
		lpLoadingText.addRule(RelativeLayout.CENTER_VERTICAL);
		lpLoadingText.setMargins((int) (8 * density), 0, 0, 0);
		rl.addView(tvLoadinging, lpLoadingText);
		
		LayoutParams lpLoadingLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (36 * density));
		lpLoadingLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpLoadingLayout.setMargins(0, (int) (120 * density), 0, 0);
		loadingLayout.addView(rl, lpLoadingLayout);

		LayoutParams lpLoadingRlt = new LayoutParams(screenWidth, pageHeight);
		lpLoadingRlt.addRule(RelativeLayout.ABOVE, indicator.getId());
		rlRoot.addView(loadingLayout, lpLoadingRlt);

		// 4,添加上方头像
		RelativeLayout layoutHead = new RelativeLayout(this);
		layoutHead.setBackgroundColor(getResources().getColor(R.color.color_B2));
		View view = LayoutInflater.from(this).inflate(R.layout.modifyhead_top,
				null);
		headImage = (ImageView) view.findViewById(R.id.img_head);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutHead.addView(view, layoutParams);

		// 5.Total layout by relative.
		LayoutParams lpLayoutHead = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// layoutHead fills the space between the title bar and the pager, which is why the pager
		// needs a fixed id.
		lpLayoutHead.addRule(RelativeLayout.BELOW, titleLayout.getId());
		lpLayoutHead.addRule(RelativeLayout.ABOVE, viewPager.getId());

		rlRoot.addView(layoutHead, lpLayoutHead);

		// 6.
		setContentView(rlRoot);
		// pageViews is still empty here, so setCurrentAndCount ignores the call and the indicator
		// keeps its default single dot, which it does not draw.
		indicator.setCurrentAndCount(0, pageViews.size());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		viewPager.setCurrentItem(currentPage);

		// 7. 更新头像
		showHead("");

		// 8. 调取接口，获取列表
		fetchHeadGroups();
		// 9. 显示加载中状态
		setMode(loadingMode);
	}

	/**
	 * Shows exactly one of pager, error layout or loading layout, with the indicator visible only
	 * alongside the pager. An unknown value changes no visibility but is still stored in mode.
	 */
	public void setMode(int headMode) {
		switch (headMode) {
		case loadingMode:
			viewPager.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.INVISIBLE);
			break;
		case errorMode:
			viewPager.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			indicator.setVisibility(View.INVISIBLE);
			break;
		case gridMode:
			viewPager.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			indicator.setVisibility(View.VISIBLE);
			if (selectedHead != null) {
				// In grid mode the pager jumps to the page index given by the selected view's
				// getStyle().
				viewPager.setCurrentItem(selectedHead.getStyle());
			}
			break;
		default:
		}

		this.mode = headMode;
	}

	public void downloadAvatar(AvatarItem2 avatar) {
		// Runs a SetAvatarTask with the handler and the chosen avatar; Save calls this.
		SetAvatarTask task = new SetAvatarTask(this.handler, this, avatar);
		task.execute(new String[] { "POST" });
	}

	/**
	 * Moves the single selection: the old view is deselected before the new one is selected, then
	 * the preview loads from filePath.
	 */
	@Override
	public void onAvatarSelected(AvatarItemView selectedView, String filePath) {
		if (selectedHead != null) {
			selectedHead.setSelected(false);
		}
		selectedHead = selectedView;
		selectedHead.setSelected(true);
		showHead(filePath);

	}

	/**
	 * 按分组获取头像
	 */
	public void fetchAvatarList(String packageId) {
		// One task per package id, reporting back through the shared handler.
		AvatarUploadTask task = new AvatarUploadTask(this.handler, this,
				packageId);
		task.execute(new String[] { "POST" });
	}

	/**
	 * 按分组添加头像页
	 */
	public void addPages(ArrayList<AvatarItem2> as, String packageId) {
		// 防止重复添加
		if (loadedKeys.contains(packageId)) {
			return;
		}
		// Recording the id before building pages makes any later call for the same package return
		// early.
		loadedKeys.add(packageId);

		// 1. 根据as数量添加View
		float fPageCount = (float) as.size() / (float) AVATAR_HORIZONTAL_COUNT
				/ (float) AVATAR_VERTICAL_COUNT;
		// Rounds the page count up: 13 avatars give 13 / 4 / 3 ≈ 1.08, truncated to 1, then raised
		// to 2 pages.
		int pageCount = (int) fPageCount;
		if (fPageCount > pageCount) {
			pageCount = pageCount + 1;
		}

		for (int i = 0; i < pageCount; i++) {
			ArrayList<AvatarItem2> partialItems = new ArrayList<AvatarItem2>();
			for (int j = 0; j < AVATAR_HORIZONTAL_COUNT
					* AVATAR_VERTICAL_COUNT; j++) {
				// 12 is 4 columns by 3 rows; for 13 avatars, page 1 takes index 12, then index 13
				// is out of range and the loop breaks.
				int index = i * 12 + j;
				if (index >= as.size()) {
					break;
				}
				partialItems.add(as.get(index));
			}
			// Each grid gets the id to highlight, which is the selected head's id or
			// originalAvatar when nothing is selected, and its page index, which is
			// pageViews.size() before the grid is appended.
			AvatarGridView grid = new AvatarGridView(this, partialItems,
					packageId, screenWidth, pageHeight, this,
					(selectedHead == null) ? originalAvatar : selectedHead
							.getAvatarId(), pageViews.size());
			gridPages.add(grid);
			pageViews.add(grid);
		}

		// 2. 刷新指示器和页面
		indicator.setCurrentAndCount(this.currentPage, pageViews.size());
		// Setting the adapter again makes the ViewPager rebuild its pages with the new count.
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	/**
	 * Draws the image offset by 8 pixels on a canvas 16 pixels larger, then strokes a near-opaque
	 * white ring. Example: width 100 gives a 116 square with center 58 and ring radius 50; the 8
	 * pixel stroke is centered on that radius, covering 46 to 54 from the center, across the
	 * image's edge.
	 */
	public Bitmap addBorder(Bitmap bmp) {
		// 为图片添加边框
		final int borderWidth = 8;
		final int imageWidth = bmp.getWidth();
		Bitmap output = Bitmap.createBitmap(imageWidth + borderWidth * 2,
				imageWidth + borderWidth * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(bmp, borderWidth, borderWidth, paint);

		paint.setColor(Color.argb(250, 255, 255, 255));
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
				output.getWidth() / 2 - borderWidth, paint);

		return output;
	}

	/**
	 * Calling this again would replace every list with an empty one, dropping built pages and
	 * loaded package ids.
	 */
	public void initLists() {
		this.pageViews = new ArrayList<View>();
		this.gridPages = new ArrayList<AvatarGridView>();
		this.headGroups = new ArrayList<AvatarPackage>();
		this.loadedKeys = new ArrayList<String>();
	}

	public void refreshPage(int page) {
		// Ignores pages not yet built: with 2 grids, page 2 gives 1 < 2 and returns.
		if (gridPages.size() - 1 < page) {
			return;
		}
		AvatarGridView grid = gridPages.get(page);
		if (grid != null) {
			grid.refreshItems();
		}
	}

	/**
	 * Leaves the preview unchanged if the file is absent or decoding gives null.
	 */
	public void setHeadFromFile(String fileName) {
		Bitmap bmp = null;
		File f = new File(fileName);
		if (f != null && f.exists()) {
			bmp = CommonUtils.decodeFileSampled(this, fileName, 0);
		}
		if (bmp != null) {
			headImage.setImageBitmap(cropToCircle(bmp));
		}
	}

	public void fetchHeadInfo() {
		AvatarListSubmitTask task = new AvatarListSubmitTask(this.handler, this);
		task.execute(new String[] { "POST" });
	}

	/**
	 * A null path uses the bundled default image. Any other path, even an empty one, is looked up
	 * by file name in the cache directory and then in the head directory. A miss in both falls
	 * back to the default image.
	 */
	public void showHead(String avatarPath) {
		// 1. 已缓存的头像
		Bitmap bmp = null;
		if (avatarPath == null) {
			InputStream is = getResources().openRawResource(
					R.drawable.head_default);
			bmp = CommonUtils.decodeStreamRgb565(MyApplication.getInstance(),
					is, 2);
		} else {
			String cacheFileName = CommonUtils.getCacheDir()
					+ CommonUtils.getFileName(avatarPath);
			File f = new File(cacheFileName);
			if (f != null && f.exists()) {
				bmp = CommonUtils.decodeFileSampled(this, cacheFileName, 0);
			} else {
				// 2. 使用自己的头像
				String headFileName = CommonUtils.getHeadDir()
						+ CommonUtils.getFileName(avatarPath);
				f = new File(headFileName);
				if (f != null && f.exists()) {
					bmp = CommonUtils.decodeFileSampled(this, headFileName, 0);
				}
			}
		}

		if (bmp != null) {
			headImage.setImageBitmap(cropToCircle(bmp));
		} else {
			InputStream is = getResources().openRawResource(
					R.drawable.head_default);
			bmp = CommonUtils.decodeStreamRgb565(MyApplication.getInstance(),
					is, 2);
			headImage.setImageBitmap(cropToCircle(bmp));
		}

	}

	/**
	 * 获取所有分组下的头像
	 */
	public void downloadAllAvatars() {
		// Starts one list request per package, in headGroups order; addPages later skips packages
		// already paged.
		for (int i = 0; i < headGroups.size(); i++) {
			AvatarPackage ap = headGroups.get(i);
			fetchAvatarList(ap.packageId);
		}
	}

	/**
	 * Every grid is asked to select the id, not just the first match; in grid mode the pager moves
	 * to each matching page, so the last match wins.
	 */
	public void jumpToAvatar(String avatarPath) {
		for (int i = 0; i < gridPages.size(); i++) {
			AvatarGridView grid = gridPages.get(i);
			if (grid.selectById(avatarPath)) {
				// 跳转到下标i
				if (this.mode == ModifyHeadActivity.this.gridMode) {
					viewPager.setCurrentItem(i);
				}
			}
		}
	}

	/**
	 * Keeps at most one retry pending: the previous runnable is removed before a new
	 * AvatarRefreshRunnable is posted 1000 ms out.
	 */
	public void scheduleRetry() {
		if (delayedTask != null) {
			handler.removeCallbacks(delayedTask);
			delayedTask = null;
		}
		delayedTask = new AvatarRefreshRunnable(this);
		handler.postDelayed(delayedTask, 1000);
	}

	public void fetchHeadGroups() {
		// Starts the package-list request; its outcome comes back through handler.
		StatusCheckTask task = new StatusCheckTask(this.handler, this);
		task.execute(new String[] { "POST" });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * Back and Save both finish with the same slide animation; Save first submits the selected
	 * avatar, and only when it differs from originalAvatar.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;
		// 保存
		case R.id.layout_save:
		case R.id.btn_save:
			// 选中头像改变后，提交选中头像接口。
			if (this.selectedHead != null) {
				if (!this.selectedHead.getAvatarId().equals(originalAvatar)) {
					this.downloadAvatar(this.selectedHead.getAvatar()); // 保存头像id
				}
			}
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLists();

		initViews();

		fetchHeadInfo();
	}

	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages(null) drops every pending message and runnable on the
		// handler, including a retry posted by scheduleRetry.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 4 by 3 gives the 12 avatars per page that addPages fills.
	 */
	private static final int AVATAR_HORIZONTAL_COUNT = 4; // 每行图片个数
	private static final int AVATAR_VERTICAL_COUNT = 3; // 每列个数
	private static final int AVATAR_HORIZONTAL_INTERVAL = 5; // 水平空隙为小字体的5倍
	private static final int AVATAR_VERTICAL_INTERVAL = 2; // 竖向空隙为小字体的2倍

	/**
	 * Keeps currentPage and the indicator in step with swipes, and refreshes the shown grid only
	 * in grid mode.
	 */
	public static class MyOnPageChangeListener implements
			OnPageChangeListener {

		final ModifyHeadActivity activity;

		public MyOnPageChangeListener(ModifyHeadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			this.activity.currentPage = position;
			this.activity.indicator.setCurrentAndCount(position,
					this.activity.pageViews.size());
			// 3: 正常的图片显示状态
			if (this.activity.mode == 3) {
				this.activity.refreshPage(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

}
