/*
 * Lets the user pick up to a set number of pictures from external storage and returns their paths
 * to the caller. onCreate reads the limit from the "num" extra, looks up views, starts an
 * ImageScanTask thread behind a progress dialog, and binds the bottom bar and mask listeners.
 * showScanResult fills the grid with all pictures and the directory menu from imageDirs,
 * currentDir and totalCount. Choosing a menu row sets selectedDirIndex, and when the mask has
 * faded, MaskAnimatorListener reloads the grid. Each pick toggles selectedPics through onPicked,
 * and finishPicking packs the list into the result intent.
 */
package com.dalmelia.socialcircle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ImagePickerActivity extends Activity implements View.OnClickListener, OnPickListener {

	private static final int DEFAULT_MAX_COUNT = 9; // 默认最多允许选择的图片张数
	/**
	 * Passed to setResult only when pictures were confirmed; cancelling finishes without setting a
	 * result.
	 */
	public static final int RESULT_CODE = 11;

	// 子线程扫描图片时显示的等待窗口
	ProgressDialog loadingDialog;

	// 九宫格
	private ImagePickerList imageList;
	private ImageGridAdapter imageAdapter;

	// 底部条
	TextView dirNameView, countView; // 底部条中所有图片所在的文件夹名称和图片总数
	private RelativeLayout bottomBar;
	MenuChooseDir menuChooseDir; // 选择文件夹的面板
	View maskView; // 遮罩,弹出框弹出时页面置灰
	ListView menuList;
	ImageDirAdapter dirAdapter;

	private Button useButton;
	private int maxCount = DEFAULT_MAX_COUNT;

	// 收集需要的图像
	HashSet<String> seenPaths = new HashSet<String>();
	/**
	 * Menu row 0 stands for all pictures; MaskAnimatorListener maps row n to imageDirs.get(n-1).
	 */
	ArrayList<ImageDir> imageDirs = new ArrayList<ImageDir>();
	int totalCount = 0;
	/**
	 * A null value after the scan means nothing was found, and showScanResult shows a toast
	 * instead of the grid.
	 */
	File currentDir;
	/**
	 * The entries currently in the grid: bare file names after loadDirectory, full paths after
	 * loadAllImages.
	 */
	List<String> imageNames;

	/**
	 * Its pending callbacks and messages are dropped in onDestroy.
	 */
	Handler handler = new ImagePickerHandler(this);

	/**
	 * The menu row chosen last; 0 means all pictures.
	 */
	int selectedDirIndex = 0;
	/**
	 * Makes sure the menu is pushed out of view only on the first window focus, when the panel has
	 * a laid-out height.
	 */
	boolean focusHandled = false;
	int dirCount;

	// 最终选择的结果
	private ArrayList<String> selectedPics = new ArrayList<String>();
	/**
	 * Set in onDestroy, so that a later showScanResult does nothing.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepicker_activity);
		int imgNum = getIntent().getIntExtra("num", 0);
		// A missing or zero "num" extra keeps the default limit of 9.
		if (imgNum != 0) {
			maxCount = imgNum;
		}
		// initViews must come first, because bindListeners uses the bottomBar and maskView it
		// looks up.
		initViews();
		scanExternalStorage();
		bindListeners();
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Queued handler work is dropped and the dialog is dismissed, so neither outlives the
		// activity's window.
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open directory menu without switching directory; only when the menu
		// is closed does it leave the picker without a result.
		if (maskView.isShown()) {
			dismissMenu(false);
		} else {
			finishPicking(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !focusHandled) {
			focusHandled = true;
			// A duration of 0 moves the menu out of view at once.
			menuChooseDir.slideOut(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onPicked(String path) {
		// The grid listeners call this for both select and deselect, so whether the path is
		// already present decides which. The button then shows the count against the limit, such
		// as "使用3/9".
		if (!selectedPics.contains(path)) {
			selectedPics.add(path);
		} else {
			selectedPics.remove(path);
		}
		useButton.setText("使用" + selectedPics.size() + "/" + maxCount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		case R.id.layout_cancel:
			// 选择取消
			finishPicking(false);
			break;
		case R.id.btn_use:
			// 选择完毕
			finishPicking(true);
			break;
		}

	}

	/**
	 * 扫描结束后显示所有图片和目录列表
	 */
	final void showScanResult() {
		if (destroyed) {
			return;
		}
		if (currentDir == null) {
			Toast.makeText(getApplicationContext(), "一张图片也没扫描到",
					Toast.LENGTH_SHORT).show();
		} else {
			// The grid always opens on all pictures, while the menu highlights selectedDirIndex.
			loadAllImages();
			countView.setText(totalCount + "张");
			dirAdapter = new ImageDirAdapter(this, imageDirs);
			dirAdapter.setSelectedIndex(selectedDirIndex);
			menuList.setAdapter(dirAdapter);
		}
	}

	/**
	 * 从目录中显示图片
	 * 
	 * @param dirFile
	 */
	void loadDirectory(File dirFile) {
		// Only bare names are listed here; the adapter joins them to the directory path.
		imageNames = Arrays.asList(dirFile.list(new ImageFileFilter()));
		Collections.sort(imageNames, new ReverseNameComparator(this));
		imageAdapter = new ImageGridAdapter(this, imageNames,
				dirFile.getAbsolutePath(), maxCount);
		// A new grid starts empty, because the new adapter's selectedPaths is fresh, so earlier
		// picks are cleared here to match.
		resetSelection();
		imageAdapter.setPickListener(this);
		imageList.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载所有目录的图片,并显示
	 */
	final void loadAllImages() {
		imageNames = new ArrayList<String>();
		for (int i = 0; i < imageDirs.size(); i++) {
			String parent = imageDirs.get(i).getDirPath();
			List<String> name = Arrays.asList(new File(parent)
					.list(new ImageFileFilter()));
			for (int j = 0; j < name.size(); j++) {
				// Each name is prefixed with its directory, so the adapter, given a null dirPath,
				// uses these strings directly as paths.
				imageNames.add(parent + name.get(j));
			}
		}
		// Sorted by the whole string in descending order, ignoring case, across all directories.
		Collections.sort(imageNames, new ReverseNameComparator(this));
		imageAdapter = new ImageGridAdapter(this, imageNames, null, maxCount);
		resetSelection();
		imageAdapter.setPickListener(this);
		imageList.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 收起目录列表
	 * 
	 * @param update
	 */
	void dismissMenu(boolean update) {
		// The menu slide and the mask fade run together over 200ms; the grid reloads, when update
		// is true, only after the mask animation ends.
		menuChooseDir.slideOut(200); // 200ms内滑出
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator mask = ObjectAnimator.ofFloat(maskView, "alpha",
					(float) 0.7, 0);
			mask.setInterpolator(new AccelerateInterpolator());
			mask.setDuration(200);
			mask.start();
			mask.addListener(new MaskAnimatorListener(this, update));
		}
	}

	/**
	 * 展示目录列表
	 */
	final void showMenu() {
		menuChooseDir.slideIn(200); // 200ms内滑入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator mask = ObjectAnimator.ofFloat(maskView, "alpha", 0,
					(float) 0.7);
			mask.setInterpolator(new AccelerateInterpolator());
			mask.setDuration(200);
			// The mask is made visible before it fades in; MaskAnimatorListener hides it after the
			// fade out, and onBackPressed uses this visibility to tell whether the menu is open.
			maskView.setVisibility(View.VISIBLE);
			mask.start();
		}
	}

	private void resetSelection() {
		selectedPics.clear();
		useButton.setText("使用");
	}

	private void finishPicking(boolean finished) {
		if (finished) {
			// Confirming with nothing chosen only shows a toast and keeps the picker open.
			if (selectedPics.size() == 0) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				return;
			} else {

				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// Result layout: the "pics" extra is a Bundle whose "pics_array" entry is the
				// ArrayList of chosen paths.
				bundle.putSerializable("pics_array", selectedPics);
				data.putExtra("pics", bundle);
				setResult(RESULT_CODE, data);
			}
		}
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * 扫描外部存储,若外部存储不存在作相应的处理
	 */
	private void scanExternalStorage() {
		// Without mounted external storage, no scan thread starts and no dialog is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示一个进度条
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		// Scanning runs on its own thread so the UI thread is not blocked while the dialog is
		// shown.
		Runnable imageScanTask = new ImageScanTask(this);
		new Thread(imageScanTask).start();
	}

	/**
	 * 初始化各组件
	 */
	private void initViews() {
		imageList = (ImagePickerList) findViewById(R.id.id_listview);
		// Passing false leaves scroll-state forwarding to the image loader switched off.
		imageList.enableScrollCallback(false);
		dirNameView = (TextView) findViewById(R.id.id_choose_dir);
		countView = (TextView) findViewById(R.id.id_total_count);

		bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		menuChooseDir = (MenuChooseDir) findViewById(R.id.srcoll_menu);
		maskView = findViewById(R.id.mask);
		menuList = (ListView) findViewById(R.id.menu_list);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		useButton = (Button) findViewById(R.id.btn_use);
		useButton.setOnClickListener(this);

		Button cncelButton = (Button) findViewById(R.id.btn_cancel);
		cncelButton.setOnClickListener(this);

		RelativeLayout cancelText = (RelativeLayout) findViewById(R.id.layout_cancel);
		cancelText.setOnClickListener(this);
	}

	private void bindListeners() {
		bottomBar.setOnClickListener(new BottomBarClickListener(this));
		maskView.setOnClickListener(new MaskClickListener(this));
	}
}
