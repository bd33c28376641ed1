/*
 * Lets the user choose a cover image from frames spread evenly across a video, and returns the
 * chosen frame's file path to the calling activity. onCreate reads the "video_path" extra and
 * binds the views. On the first window focus it posts a PickerInitRunnable. layoutFrames extracts
 * thumbnails through extractFrames and lays them out as a strip, with a larger highlighted copy of
 * the current choice. Tapping a thumbnail moves the highlight and reloads that slot at full size
 * into firstFrame. The finish button writes firstFrame to cover.jpg and returns that path under
 * "cover_path".
 */
package com.dalmelia.videorecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tracking.analytics.Analytics;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CoverPicker extends Activity implements OnClickListener {

	/**
	 * Thumbnail view ids run from 1001 to 1010, one per list position. onClick recognises
	 * thumbnail taps only by this range, so it must not overlap R.id.finish.
	 */
	private static final int PICK_ID_START = 1001;
	private static final int PICK_ID_END = PICK_ID_START + 9;
	private static final int FRAME_COUNT = 10;

	private RelativeLayout frameLayout;
	private TextView finishView;
	private TextView bottomInstView;
	ImageView coverView;
	ImageView bgView;
	private String videoPath = "";
	/**
	 * Ensures the PickerInitRunnable is posted only once, on the first focus gain.
	 */
	private boolean firstFocus = true;
	private Handler handler = new Handler();
	private UserApi statsHelper = null;
	private String coverDir = "";

	/**
	 * frames and frameSlots are parallel lists. A slot whose extraction or save fails is skipped,
	 * so a list position can differ from the slot number; if slot 3 fails, frames.get(3) is slot
	 * 4's thumbnail and frameSlots.get(3) is 4.
	 */
	ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	ArrayList<Integer> frameSlots = new ArrayList<Integer>();
	/**
	 * Holds the current full-size choice, which is the one written out on finish; it starts as the
	 * first frame that extraction returned.
	 */
	Bitmap firstFrame = null;
	ImageView selectedView = null;
	int selectedIndex = 0;

	/**
	 * Returns without adding views if the video file is missing. It needs frameLayout and
	 * bottomInstView from onCreate. Example on a 1080-pixel-wide screen: each thumbnail is
	 * 108x144, and the highlight is 129x172 after the 1.2 scale is truncated.
	 */
	final void layoutFrames() {
		boolean videoExist = ((videoPath != null) && (videoPath.length() > 0)
				&& (new File(videoPath).isFile()));
		if (!videoExist) {
			return;
		}
		extractFrames(videoPath);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int frameWidth = metrics.widthPixels / FRAME_COUNT;
		int frameHeight = (int) (frameWidth * 4.0f / 3.0f);
		int selectedWidth = (int) (frameWidth * 1.2f);
		int selectedHeight = (int) (frameHeight * 1.2f);
		selectedView = new ImageView(this);
		for (int i = 0; i < frames.size(); i++) {
			ImageView frameView = new ImageView(this);
			frameView.setId(PICK_ID_START + i);
			frameView.setImageBitmap(frames.get(i));
			frameView.setScaleType(ScaleType.CENTER_CROP);
			frameView.setOnClickListener(this);

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			// Thumbnails sit edge to edge by list position, so a skipped slot leaves no gap.
			param.leftMargin += (i * frameWidth);
			param.bottomMargin = (int) (73 * metrics.density);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			frameLayout.addView(frameView, param);

			// The translucent mask reuses the thumbnail's params so it covers it exactly; being
			// non-clickable, it lets taps reach the thumbnail's listener.
			ImageView maskView = new ImageView(this);
			maskView.setBackgroundColor(0x4D000000);
			maskView.setClickable(false);
			frameLayout.addView(maskView, param);
		}
		RelativeLayout.LayoutParams paramBottomTv = (RelativeLayout.LayoutParams) bottomInstView
				.getLayoutParams();
		// Places the instruction text 100dp plus one thumbnail height above the bottom, clear of
		// the strip at 73dp.
		paramBottomTv.bottomMargin = (int) (100 * metrics.density)
				+ frameHeight;
		paramBottomTv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomInstView.setLayoutParams(paramBottomTv);
		bottomInstView.setVisibility(View.VISIBLE);

		if (frames.size() > 0) {
			selectedView.setBackgroundColor(0xFFFFFFFF);
			selectedView.setImageBitmap(frames.get(0));
			selectedView.setScaleType(ScaleType.CENTER_CROP);
			selectedView.setPadding(4, 4, 4, 4);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					selectedWidth, selectedHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Lowers the margin by half the extra height so the highlight is centred vertically on
			// the strip; with 172 and 144 that is 14 pixels.
			param.bottomMargin = (int) (73 * metrics.density)
					- (selectedHeight - frameHeight) / 2;
			frameLayout.addView(selectedView, param);
			selectedView.setOnTouchListener(new FrameTouchListener(this, metrics, selectedWidth, frameWidth));
		}
	}

	/**
	 * Does nothing once frames is non-empty, so repeat calls never duplicate thumbnails. Slot
	 * times are the duration in ms times 1000, divided by 10; for a 12000 ms video the slots fall
	 * at 0, 1.2 s, up to 10.8 s.
	 */
	private void extractFrames(String path) {
		if (frames.size() == 0) {
			if (new File(path).isFile()) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(path);
				int intervalUs = 1000 * Integer
						.valueOf(retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
						/ FRAME_COUNT;
				coverDir = MediaUtils.getDalmeliaDir(this)
						+ "video" + File.separator;
				new File(coverDir).mkdir();
				coverDir += "cover_tmp" + File.separator;
				new File(coverDir).mkdir();
				for (int i = 0; i < FRAME_COUNT; i++) {
					Bitmap frame = retriever.getFrameAtTime(intervalUs * i,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					// A null frame leaves firstFrame unset, and it makes compress throw inside the
					// try, so the catch skips that slot.
					if (firstFrame == null) {
						firstFrame = frame;
					}
					String coverFile = coverDir + i + ".jpg";
					try {
						FileOutputStream fos = new FileOutputStream(coverFile);
						try {
							frame.compress(CompressFormat.JPEG, 85, fos);
						} finally {
							fos.close();
						}
					} catch (Throwable t) {
						continue;
					}
					// Thumbnails are read back from the saved JPEG, not from the frame in memory;
					// if that load returns null, the slot is left out of both lists.
					Bitmap scaled = BitmapLoader.loadFileSampled(coverFile, 2);
					if (scaled != null) {
						frames.add(scaled);
						frameSlots.add(i);
					}
				}
				// Any failure while releasing the retriever is ignored, so it cannot stop the
				// picker from appearing.
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses the same interval as extractFrames, so slot pos is the full-size version of the
	 * thumbnail recorded for slot pos in frameSlots.
	 */
	Bitmap getFrameAt(int pos) {
		// Reopens the video on each tap and computes the same interval, so the frame matches the
		// thumbnail's slot; it may return null.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			int intervalUs = 1000 * Integer
					.valueOf(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
					/ FRAME_COUNT;
			return retriever.getFrameAtTime(
					intervalUs * pos,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Back is disabled, so the finish button is the only way out, and it always sets a result.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Overwrites video/cover.jpg with the current choice. The returned path is empty if there
		// is no choice or the write throws.
		case R.id.finish:
			Analytics.setUserId(this, statsHelper.getUserNumber());
			Analytics.onEvent(this, "video_cover_finish");
			String coverFile = "";
			if (firstFrame != null) {
				coverFile = MediaUtils.getDalmeliaDir(this)
						+ "video" + File.separator + "cover.jpg";
				try {
					FileOutputStream fos = new FileOutputStream(coverFile);
					firstFrame.compress(CompressFormat.JPEG, 85, fos);
					fos.close();
				} catch (Throwable t) {
					coverFile = "";
				}
			}
			Intent intent = new Intent();
			intent.putExtra("cover_path", coverFile);
			// VideoPublish accepts the cover only with RESULT_CANCELED, so this code and its check
			// must change together.
			setResult(RESULT_CANCELED, intent);
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;
		}
		// Thumbnail ids are assigned at runtime, so they are checked outside the switch.
		if ((v.getId() >= PICK_ID_START) && (v.getId() <= PICK_ID_END)) {
			LayoutParams paramSelected = (LayoutParams) selectedView.getLayoutParams();
			LayoutParams paramClicked = (LayoutParams) v.getLayoutParams();
			int widthDelta = paramSelected.width - paramClicked.width;
			int heightDelta = paramSelected.height - paramClicked.height;
			// Centres the highlight over the tapped thumbnail; a width difference of 21 shifts it
			// 10 pixels to the left.
			paramSelected.leftMargin = paramClicked.leftMargin - widthDelta / 2;
			paramSelected.topMargin = paramClicked.topMargin - heightDelta / 2;
			selectedView.setLayoutParams(paramSelected);
			selectedIndex = v.getId() - PICK_ID_START;
			selectedView.setImageBitmap(frames.get(selectedIndex));
			// A null from getFrameAt clears firstFrame. The cover view then keeps its old image,
			// but finish returns an empty path.
			firstFrame = getFrameAt(frameSlots.get(selectedIndex));
			if (firstFrame != null) {
				coverView.setImageBitmap(firstFrame);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes the empty string, which makes layoutFrames return early.
		videoPath = getIntent().getStringExtra("video_path");
		if (videoPath == null)
			videoPath = "";
		statsHelper = new UserApi(this);
		Analytics.setUserId(this, statsHelper.getUserNumber());
		Analytics.onEvent(this, "video_cover");
		// Must precede setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_recorder_cover_picker);

		frameLayout = (RelativeLayout) findViewById(R.id.all);
		bottomInstView = (TextView) findViewById(R.id.text_bottom_inst);
		finishView = (TextView) findViewById(R.id.finish);
		coverView = (ImageView) findViewById(R.id.img_cover);
		bgView = (ImageView) findViewById(R.id.img_bg);

		finishView.setOnClickListener(this);
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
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
			firstFocus = false;
			// Posted rather than run inline, so it runs on a later pass of the main thread's loop.
			handler.post(new PickerInitRunnable(this));
		}
	}
}
