/*
 * Final screen before a recorded video is published. It collects a description, an optional
 * location and an optional cover, checks that the file still matches its expected MD5, then
 * broadcasts the publish request. onCreate reads the "cid", "video_path" and "video_md5" extras
 * and wires the views. On first focus it starts a LoadingTask with the SuggestionHandler, posts
 * ShowKeyboardTask, and saves frame 0 as the default cover. Tapping the cover opens CoverPicker,
 * and tapping location opens DalmeliaCreateChooseLoc; onActivityResult applies what each one
 * returns.
 */
package com.dalmelia.videorecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.DalmeliaCreateChooseLoc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoPublish extends Activity implements OnClickListener {

	private ImageView coverView;
	private Button nextButton;
	private Button cancelButton;
	private RelativeLayout cancelLayout;
	private String videoPath = "";
	private boolean firstFocus = true;
	private String coverPath = "";
	private Handler handler = null;
	boolean destroyed = false;
	/**
	 * Location names for the location button. While it is empty, the location picker is not
	 * opened, and publishVideo sends a fixed fallback string.
	 */
	ArrayList<String> locations = new ArrayList<String>();
	private int locIndex = 0;
	/**
	 * A positive cid selects the channel broadcast action in publishVideo; a missing extra leaves
	 * it at 0.
	 */
	private int cid = 0;
	/**
	 * The expected hash from the caller, or empty when none was passed.
	 */
	private String videoMd5 = "";
	private UserApi statsHelper = null;
	Button locButton;
	EditText descEdit;
	TextView wordLeftView;

	private static final int REQUEST_LOCATION = 2;
	private static final int REQUEST_COVER = 10;

	/**
	 * Reports a change only when both hashes are non-empty and differ ignoring case. A hashing
	 * error leaves newMd5 empty, and an absent video_md5 extra gives an empty expected hash;
	 * either way the result is true.
	 */
	private boolean isVideoUnmodified() {
		String newMd5 = "";
		try {
			newMd5 = FileHasher.md5(new File(videoPath));
		} catch (Throwable t) {
			// do nothing
		}
		return (videoMd5 == null || newMd5 == null || videoMd5.length() <= 0
				|| newMd5.length() <= 0 || videoMd5
					.compareToIgnoreCase(newMd5) == 0);
	}

	/**
	 * Returns null without opening a retriever when the file is missing. Otherwise it returns the
	 * sync frame nearest time 0.
	 */
	private Bitmap getFirstFrame() {
		Bitmap bitmap = null;
		boolean videoExist = new File(videoPath).isFile();
		if (!videoExist) {
			return bitmap;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime(0,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// do nothing
			}
		}
		return bitmap;
	}

	/**
	 * The dlg_ok view is wired to CancelDismissListener and dlg_cancle to PublishDismissListener,
	 * so the ids alone do not tell which action each view takes.
	 */
	private void showMobileDataDialog() {
		MessageDialog dialog = new MessageDialog(this,
				R.style.CustomDialog,
				R.layout.dialog_video_publish_confirm);
		dialog.show();
		TextView title = (TextView) dialog
				.findViewById(R.id.dlg_title0);
		title.setText("您现在使用的是非Wi-Fi网络，上传视频会使用您的流量，是否继续上传？");

		TextView wifiBtn = (TextView) dialog
				.findViewById(R.id.dlg_ok);
		wifiBtn.setOnClickListener(new CancelDismissListener(this, dialog));

		TextView publishBtn = (TextView) dialog
				.findViewById(R.id.dlg_cancle);
		publishBtn.setOnClickListener(new PublishDismissListener(this, dialog));
	}

	/**
	 * Extras carry the path, description, cover path and cid. The location is the button's text,
	 * unless locations is empty, in which case the fixed string replaces it.
	 */
	final void publishVideo() {
		Intent intent = null;
		if (cid > 0) {
			intent = new Intent("FINISH_VIDEO_RECORDER_CHANNEL");
		} else {
			intent = new Intent("FINISH_VIDEO_RECORDER");
		}
		intent.putExtra("video_path", videoPath);
		intent.putExtra("text", descEdit.getText().toString());
		intent.putExtra("cover_path", coverPath);
		intent.putExtra("cid", cid);
		String location = locButton.getText().toString();
		if (locations.size() == 0)
			location = "火星";
		intent.putExtra("location", location);
		sendBroadcast(intent);
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cover is accepted only when the file exists and BitmapLoader decodes it; otherwise the
		// previous coverPath and image remain.
		if ((requestCode == REQUEST_COVER) && (resultCode == RESULT_CANCELED)) {
			if (data != null) {
				String coverFile = data.getStringExtra("cover_path");
				if ((coverFile != null) && (coverFile.length() > 0)) {
					boolean coverExist = new File(coverFile).isFile();
					if (coverExist) {
						Bitmap coverBmp = BitmapLoader.loadFile(coverFile);
						if (coverBmp != null) {
							coverPath = coverFile;
							coverView.setImageBitmap(coverBmp);
						}
					}
				}
			}
		}
		if (requestCode == REQUEST_LOCATION) {
			// The result code itself is the chosen index; any out-of-range value, such as -1,
			// falls back to 0. btn_loc starts this request only when locations is non-empty, so
			// index 0 exists.
			locIndex = resultCode;
			if (locIndex < 0 || locIndex >= locations.size())
				locIndex = 0;
			locButton.setText(locations.get(locIndex));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cancel:
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;

		case R.id.btn_next:
			if (descEdit.getText().toString().length() == 0) {
				Toast.makeText(this, "请添加描述", Toast.LENGTH_LONG).show();
				break;
			}
			// The hash check runs before the network check, so a changed file is never offered for
			// upload.
			if (!isVideoUnmodified()) {
				Toast.makeText(this, "视频被篡改,请重新录制", Toast.LENGTH_LONG).show();
				break;
			}
			// On Wi-Fi it publishes at once; otherwise the dialog decides.
			boolean onWifi = CommonUtils.isWifiAvailable(this);
			if (onWifi) {
				publishVideo();
			} else {
				showMobileDataDialog();
			}
			break;

		case R.id.img_cover:
			Intent picker = new Intent();
			picker.setClass(this, CoverPicker.class);
			picker.putExtra("video_path", videoPath);
			startActivityForResult(picker, REQUEST_COVER);
			break;
		case R.id.btn_loc:
			if (locations.size() != 0) {
				Intent intent = new Intent(this, DalmeliaCreateChooseLoc.class);
				intent.putExtra("index", locIndex);
				startActivityForResult(intent, REQUEST_LOCATION);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cid = getIntent().getIntExtra("cid", 0);
		statsHelper = new UserApi(this);
		Analytics.setUserId(this, statsHelper.getUserNumber());
		Analytics.onEvent(this, "video_cover_describe");
		videoPath = getIntent().getStringExtra("video_path");
		if (videoPath == null)
			videoPath = "";
		videoMd5 = getIntent().getStringExtra("video_md5");
		if (videoMd5 == null)
			videoMd5 = "";
		setContentView(R.layout.activity_video_record_video_publish);
		coverView = (ImageView) findViewById(R.id.img_cover);
		coverView.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelLayout = (RelativeLayout)findViewById(R.id.layout_cancel);
		cancelButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		locButton = (Button) findViewById(R.id.btn_loc);
		locButton.setOnClickListener(this);		
		descEdit = (EditText) findViewById(R.id.edit);
		wordLeftView = (TextView) findViewById(R.id.word_left);
		descEdit.addTextChangedListener(new TextLimitWatcher(this));
		// Created before first focus, because onWindowFocusChanged passes it to the LoadingTask
		// and posts to it.
		handler = new SuggestionHandler(this);
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		// Set before the superclass teardown.
		destroyed = true;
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstFocus) {
			// Guarded by firstFocus, so the task starts, the keyboard task is posted and the
			// default cover is saved only once.
			LoadingTask publishTask = new LoadingTask(this);
			publishTask.start(new HandlerCallbackAdapter(handler));

			handler.post(new ShowKeyboardTask(this));

			firstFocus = false;
			// The default cover is written to video/cover.jpg, the same path CoverPicker's finish
			// overwrites. If the write throws, coverPath becomes empty, though the view still
			// shows the frame.
			Bitmap bitmap = getFirstFrame();
			if (bitmap != null) {
				String dalmeliaDir = MediaUtils.getDalmeliaDir(this)
						+ "video" + File.separator;
				MediaUtils.ensureDir(dalmeliaDir);
				String coverFile = dalmeliaDir + "cover.jpg";
				try {
					FileOutputStream fos = new FileOutputStream(coverFile);
					bitmap.compress(CompressFormat.JPEG, 85, fos);
					fos.close();
				} catch (Throwable t) {
					coverFile = "";
				}
				coverPath = coverFile;
				coverView.setImageBitmap(bitmap);
			}
		}
	}
}
