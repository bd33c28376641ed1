/*
 * Screen for composing a social-circle post from text and pictures. onCreate wires the views and
 * draws the picture grid. A tap on the add tile opens a slide-in menu behind a dimming mask, and a
 * tap on a thumbnail opens ImageGalleryPagerActivity. onActivityResult merges picked, deleted,
 * camera and location results into picPaths and locIndex, then rebuilds the grid. Publishing
 * starts a LoadingTask running a CirclePublisher under a progress dialog, while leaving with a
 * non-empty draft asks for confirmation first.
 */
package com.dalmelia.socialcircle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.videorecorder.HandlerCallbackAdapter;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.ImageSize;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.DalmeliaCreateChooseLoc;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//创建圈子的界面
public class CreateBlogofSocialCircle extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Request codes for startActivityForResult. Of these, onActivityResult checks only LOCATION
	 * and CAMERA by request code; picker and gallery results are matched by their result code
	 * instead.
	 */
	private static final int REQUEST_CODE_LOCATION = 2;
    private static final int REQUEST_CODE_CAMERA = 3;
	public final static int REQUEST_CODE_PICS = 99;
	public final static int REQUEST_CODE_PIC_LOC = 100;

	static final float LEFT_MARGIN_DP = 5.88f;
	static final float TOP_MARGIN_DP = 5.88f;
	static final float SPACING_DP = 17.64f;
	/**
	 * Tiles per row in the picture grid; refreshPicViews uses it both to size tiles and to turn an
	 * index into a row and a column.
	 */
	static final int COLUMN_COUNT = 4;

	EditText editText;
	TextView wordLeftView;

	RelativeLayout picsContainer;

	DisplayMetrics displayMetrics;

	Button cancelButton;
	RelativeLayout cancelLayout;

	Button publishButton;

	Button locButton;
	ProgressDialog progressDialog;

	MenuChooseDir menu;
	View mask;
	RelativeLayout menuCancelLayout;

	RelativeLayout menuPicLayout;
	RelativeLayout menuPicLocLayout;

	Handler handler;

	String cameraFilePath;
	/**
	 * Index into locations of the chosen place; it is shown on locButton and passed to the chooser
	 * as its starting index.
	 */
	int locIndex = 0;

	ArrayList<String> locations = new ArrayList<String>();

	boolean destroyed = false;

	/**
	 * Keeps the running publish task so that a new publish can cancel the previous one.
	 */
	LoadingTask publishTask = null;

	String content = "";

	/**
	 * Guards onWindowFocusChanged so its setup runs only on the first focus.
	 */
	boolean focusHandled = false;
	/**
	 * Ordered paths of the chosen pictures. An index here is also the view id of that picture's
	 * tile, and the id equal to size() marks the add tile.
	 */
	ArrayList<String> picPaths = new ArrayList<String>();




	/**
	 * Doubles the sample factor until the longer requested side divided by it drops below 1280,
	 * then loads with that factor. Example: 4000x3000 gives reqSize 4000; 4000/1 and 4000/2 are
	 * still at least 1280, but 4000/4 = 1000 is not, so scale = 4. Sides under 1280 keep scale 1.
	 */
	private Bitmap decodeScaledBitmap(String filePath, int reqWidth,
                                      int reqHeight) {

		int uploadImageSize = 1280;
		int reqSize = reqWidth >= reqHeight ? reqWidth : reqHeight;
		int scale = 1;
		while (reqSize / scale >= uploadImageSize) {
			scale *= 2;
		}
		Bitmap bitmap = BitmapLoader.loadFileSampled(filePath, scale);
		return bitmap;
	}

	/**
	 * Reads the "images" array and keeps only entries that have url, thumb, width and height,
	 * storing them into title, subtitle, iconResId and sortOrder in that order. Any parse error is
	 * swallowed and returns whatever was collected before it, so bad input or a missing "images"
	 * key gives an empty list.
	 */
	public static ArrayList<MediaItem> parseImages(String json) {
		ArrayList<MediaItem> imgs = new ArrayList<MediaItem>();
		try {
			JSONObject o = new JSONObject(json);
			if (o.has("images")) {
				JSONArray items = o.getJSONArray("images");
				for (int i = 0; i < items.length(); i++) {
					MediaItem item = new MediaItem();
					JSONObject itemObj = items.getJSONObject(i);
					if (itemObj.has("url") && itemObj.has("thumb")
							&& itemObj.has("width") && itemObj.has("height")) {
						item.title = itemObj.getString("url");
						item.subtitle = itemObj.getString("thumb");
						item.iconResId = itemObj.getInt("width");
						item.sortOrder = itemObj.getInt("height");
						imgs.add(item);
					}
				}
			}
		} catch (Throwable e) {

		}
		return imgs;
	}

	/**
	 * Rebuilds the grid from scratch. Tiles are square, sized so four columns plus 20dp side
	 * padding and 5dp gaps fill the screen width, and placed by absolute margins inside the
	 * RelativeLayout. Example at 1080px wide and density 3: padding is 60, the gap is 15, and a
	 * tile is (1080-120-45)/4 = 228. Index 5 sits in column 1, row 1, at left 303 and top 243.
	 */
	private void refreshPicViews() {
		this.picsContainer.removeAllViews();

		int topMargin = (int) (5 * displayMetrics.density);
		int leftMargin = (int) (5 * displayMetrics.density);
		int leftPadding = (int) (20 * displayMetrics.density);
		int imageSize = (displayMetrics.widthPixels - leftPadding * 2 - leftMargin
				* (COLUMN_COUNT - 1))
				/ COLUMN_COUNT;

		for (int i = 0; i < picPaths.size(); i++) {
			ImageView imgView = new ImageView(this);
			imgView.setId(i);
			imgView.setOnTouchListener(this);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					imageSize, imageSize);
			rp.leftMargin = i % COLUMN_COUNT * (imageSize + leftMargin)
					+ leftPadding;
			rp.topMargin = i / COLUMN_COUNT * (imageSize + topMargin);
			picsContainer.addView(imgView, rp);

			// The request size is set on the shared loader before each display call, so every
			// thumbnail is requested at tile size.
			ImageLoader loader = ImageLoader.getInstance();
			loader.setRequestHeight(imageSize);
			loader.setRequestWidth(imageSize);
			loader.display(picPaths.get(i), imgView);
		}

		// The add tile follows the last picture and is drawn only while fewer than nine are
		// chosen. Its id equals picPaths.size(), which onTouch uses to tell it apart from a
		// thumbnail.
		if (picPaths.size() < 9) {
			ImageView imgView = new ImageView(this);
			imgView.setId(picPaths.size());
			imgView.setOnTouchListener(this);
			imgView.setImageResource(R.drawable.friend_addpic_normal);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					imageSize, imageSize);
			rp.leftMargin = (imageSize + leftMargin)
					* (picPaths.size() % COLUMN_COUNT)
					+ leftPadding;
			rp.topMargin = (imageSize + topMargin)
					* (picPaths.size() / COLUMN_COUNT);
			picsContainer.addView(imgView, rp);
		}
	}

	/**
	 * Slides the menu out and fades the mask from 0.7 to 0 over 200ms. The id goes to the
	 * CaptureOrPickAnimatorListener on that fade; onClick passes 1 for menu_pic, 2 for
	 * menu_pic_loc, and 3 for cancel or the mask. Below HONEYCOMB no animator or listener is
	 * created.
	 */
	private void dismissMenu(int id) {
		menu.slideOut(200);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(mask, "alpha",
					new float[] { 0.7f, 0.0f });
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setDuration(200);
			animator.start();
			animator.addListener(new CaptureOrPickAnimatorListener(this, id));
		}
	}

	/**
	 * With pub true, shows a progress dialog and starts a fresh LoadingTask running a
	 * CirclePublisher. Any earlier publish task is cancelled first, so only the newest is kept.
	 * With pub false, it finishes with the slide-back transition.
	 */
	void publishOrExit(boolean pub) {
		if (pub) {
			progressDialog = ProgressDialog.show(this, null, "正在发布...", false,
					true, new CancelDialogListener(this));
			progressDialog.setCanceledOnTouchOutside(false);
			if (publishTask != null) {
				publishTask.cancel(true);
				publishTask = null;
			}
			publishTask = new LoadingTask(this);
			publishTask.start(new CirclePublisher(this));
		} else {
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
		}
	}


	/**
	 * Prepares one picture for upload. It reads the bounds, falling back to 240x240 when they are
	 * unreadable or zero, and decodes a downsampled copy. It then sets minWidth and minHeight so
	 * the longer side is 240 and the other keeps the aspect ratio, using the decoded bitmap's size
	 * when decoding worked; for example, 4000x3000 gives 240x180. The bitmap is saved as JPEG, or
	 * the original is copied if decoding failed, to one fixed temp path, so each call replaces the
	 * previous call's file.
	 */
	final UploadTarget buildImageInfo(String pic){
		UploadTarget upImg = new UploadTarget(this);
		ImageSize bounds = BitmapLoader.readBounds(pic);
		if (bounds == null || bounds.height == 0 || bounds.width == 0) {
			bounds = new ImageSize();
			bounds.height = 240;
			bounds.width = 240;
		}
		Bitmap bmp = decodeScaledBitmap(pic, bounds.width, bounds.height);
		if (bmp != null) {
			if (bmp.getWidth() >= bmp.getHeight()) {
				upImg.minWidth = 240;
				upImg.minHeight = 240 * bmp.getHeight()
						/ bmp.getWidth();

			} else {
				upImg.minHeight = 240;
				upImg.minWidth = 240 * bmp.getWidth()
						/ bmp.getHeight();
			}
		} else {
			if (bounds.width >= bounds.height) {
				upImg.minWidth = 240;
				upImg.minHeight = 240 * bounds.height
						/ bounds.width;

			} else {
				upImg.minHeight = 240;
				upImg.minWidth = 240 * bounds.width
						/ bounds.height;
			}
		}
		String upFile = MediaUtils.getDalmeliaDir(this) + "miyou_tmp.jpg";
		if (bmp == null) {
			CommonUtils.copyFileStream(pic, upFile);
			upImg.path = upFile;
		} else {
			CommonUtils.saveBitmapAsJpeg(bmp, upFile);
			upImg.path = upFile;
		}
		return upImg;
	}

	private void showExitDialog() {

		com.dalmelia.dialog.MessageDialog exitDialog = new com.dalmelia.dialog.MessageDialog(
				this, R.style.CustomDialog,
				R.layout.dialog_video_record_confirm);
		exitDialog.setCancelable(true);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();

		TextView tv = (TextView) exitDialog.findViewById(R.id.dlg_title0);
		tv.setText("尚未发布，确定退出吗？");

		// 点击确定
		tv = (TextView) exitDialog.findViewById(R.id.dlg_ok);
		tv.setOnClickListener(new HideDialogClickListener(this, exitDialog));

		// 点击取消
		tv = (TextView) exitDialog.findViewById(R.id.dlg_cancle);
		tv.setOnClickListener(new DismissClickListener(this,exitDialog));
	}

	/**
	 * Hides the keyboard first so it does not cover the menu. Then it slides the menu in and makes
	 * the mask visible before fading it up to 0.7.
	 */
	private void showMenu() {
		hideKeyboard();
		menu.slideIn(200);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(mask, "alpha",
					new float[] { 0, 0.7f });
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setDuration(200);
			mask.setVisibility(View.VISIBLE);
			animator.start();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// New paths are appended in order, and any already in picPaths are skipped, so a picture
		// is never listed twice.
		if (resultCode == ImagePickerActivity.RESULT_CODE
				&& data != null) {
			Bundle b = data
					.getBundleExtra("pics");
			if (b != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> newPics = (ArrayList<String>) b
						.getSerializable("pics_array");
				if (newPics != null) {
					for (int i = 0; i < newPics.size(); i++) {
						if (!picPaths.contains(newPics.get(i))) {
							picPaths.add(newPics.get(i));
						}
					}
					refreshPicViews();
				}
			}
		}

		// 预览界面返回
		if (resultCode == ImageGalleryPagerActivity.RESULT_DELETED
				&& data != null) {
			// Paths the gallery reports as deleted are removed by value; those not present are
			// ignored.
			Bundle b = data
					.getBundleExtra("del_pics");
			if (b != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> delPics = (ArrayList<String>) b
						.getSerializable("del_pics_array");
				if (delPics != null) {
					for (int i = 0; i < delPics.size(); i++) {
						if (picPaths.contains(delPics.get(i))) {
							picPaths.remove(delPics.get(i));
						}
					}
					refreshPicViews();
				}
			}
		}

		// The chooser returns the picked index as its result code; anything outside locations
		// falls back to the first entry.
		if (requestCode == REQUEST_CODE_LOCATION) {
			locIndex = resultCode;
			if (locIndex < 0 || locIndex >= locations.size()) {
				locIndex = 0;
			}
			locButton.setText(locations.get(locIndex));
		}

		// The photo is added only when cameraFilePath is set and the file exists, so a cancelled
		// or failed capture leaves picPaths unchanged.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode != RESULT_CANCELED
				&& !TextUtils.isEmpty(cameraFilePath)) {
			File tmp = new File(cameraFilePath);
			if (tmp.isFile()) {
				picPaths.add(cameraFilePath);
				refreshPicViews();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// An open menu, shown by a visible mask, is closed first. Otherwise a draft with text or
		// pictures prompts before leaving, and an empty one exits directly.
		if (mask.isShown()) {
			dismissMenu(3);
			return;
		}
		String text = editText.getText().toString();
		if (text.length() > 0 || picPaths.size() > 0) {
			showExitDialog();
		} else {
			publishOrExit(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the cancel button and its surrounding layout leave the screen, asking first when
		// text or pictures would be lost.
		case R.id.layout_cancel:
		case R.id.btn_cancel:
			hideKeyboard();
			String text = editText.getText().toString();
			if (text.length() > 0 || picPaths.size() > 0) {
				showExitDialog();
			} else {
				publishOrExit(false);
			}
			break;

		case R.id.btn_loc:
			// The location button does nothing while locations is empty.
			if (locations.size() != 0) {
				hideKeyboard();

				Intent it = new Intent(CreateBlogofSocialCircle.this, DalmeliaCreateChooseLoc.class);
				it.putExtra("index", locIndex);
				startActivityForResult(it, REQUEST_CODE_LOCATION);
			}
			break;

		case R.id.menu_pic:
			dismissMenu(1);
			break;

		case R.id.menu_pic_loc:
			dismissMenu(2);
			break;

		case R.id.menu_cancel:
			dismissMenu(3);
			break;

		case R.id.mask:
			dismissMenu(3);
			break;

		case R.id.btn_pub:
			hideKeyboard();
			content = editText.getText().toString();
			// Publishing needs text or at least one picture; the text is stored in content before
			// publishing starts.
			if (TextUtils.isEmpty(content) && picPaths.size() == 0) {
				Toast.makeText(this, "请添加文字或者图片", Toast.LENGTH_SHORT).show();
				return;
			}
			publishOrExit(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_miyou_activity);

		displayMetrics = getResources().getDisplayMetrics();

		picsContainer = (RelativeLayout) findViewById(R.id.pics);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
		cancelButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		publishButton = (Button) findViewById(R.id.btn_pub);
		publishButton.setOnClickListener(this);

		locButton = (Button) findViewById(R.id.btn_loc);
		locButton.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.edit);
		wordLeftView = (TextView) findViewById(R.id.word_left);
		// The counter starts at the full allowance of DalmeliaConstants.maxTextLength characters.
		wordLeftView.setText(DalmeliaConstants.maxTextLength + "字");


		menu = (MenuChooseDir) findViewById(R.id.srcoll_menu);
		mask = findViewById(R.id.mask);
		menuCancelLayout = (RelativeLayout) findViewById(R.id.menu_cancel);
		menuPicLayout = (RelativeLayout) findViewById(R.id.menu_pic);
		menuPicLocLayout = (RelativeLayout) findViewById(R.id.menu_pic_loc);

		menuCancelLayout.setOnClickListener(this);
		menuPicLayout.setOnClickListener(this);
		menuPicLocLayout.setOnClickListener(this);
		mask.setOnClickListener(this);

		editText.addTextChangedListener(new LengthLimitWatcher(this));

		handler = new SuggestHandler(this);

		// No pictures are chosen yet, so this draws only the add tile.
		refreshPicViews();

		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Releases the shared ImageLoader instance that refreshPicViews uses for thumbnails.
		ImageLoader.releaseInstance();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on DOWN keeps the UP or CANCEL of the same gesture coming to this
		// listener. The add tile switches to its pressed image, and a thumbnail is dimmed with a
		// semi-transparent black filter.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == picPaths.size()) {
				ImageView iv = (ImageView) v;
				iv.setImageResource(R.drawable.friend_addpic_pressed);
			}else {
				ImageView iv = (ImageView) v;
				iv.setColorFilter(0x90000000);
			}
			return true;
		}
		// CANCEL restores the tile's look like UP, but only UP opens the menu or gallery.
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == picPaths.size()) {
				ImageView iv = (ImageView) v;
				iv.setImageResource(R.drawable.friend_addpic_normal);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showMenu();
				}
			} else {

				// Releasing a thumbnail clears the dim. On UP, the gallery opens at this tile's
				// index with the full path list, and its deletions come back through
				// RESULT_DELETED in onActivityResult.
				ImageView iv = (ImageView) v;
				iv.setColorFilter(0);
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return false;
				}

				CommonUtils.trimCache();

				Intent intent = new Intent(this, ImageGalleryPagerActivity.class);

				intent.putExtra("index", v.getId());

				Bundle b = new Bundle();
				b.putSerializable(
						"pic_array",
						picPaths);
				intent.putExtra("pics", b);

				startActivityForResult(intent, 0);

			}
			return false;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once, on first focus, when the layout is measured. menu.slideOut(0) hides instantly,
		// and the keyboard is shown after the loading task is queued.
		if (hasFocus && !focusHandled) {
			focusHandled = true;

			menu.slideOut(0);

			LoadingTask ltask = new LoadingTask(this);
			ltask.start(new HandlerCallbackAdapter(handler));

			handler.post(new ShowKeyboardRunnable(this));
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
