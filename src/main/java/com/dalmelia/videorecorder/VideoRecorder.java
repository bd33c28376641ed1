/*
 * Runs a full-screen clip recorder: a TextureView shows the camera preview, MediaRecorder writes
 * an MP4 to videoPath, and the finished take is either shown for playback and handed to
 * VideoPublish or deleted for a new attempt. onCreate wires the views and starts the repeating
 * recordTask, and the SurfaceTexture callback then stores the surface and calls startPreview.
 * startPreview opens the camera, keeps only 4:3 preview sizes and sizes the views to the screen.
 * prepareRecorder unlocks the camera and configures a VGA H.264/AAC profile, and onRecordFinished
 * stops it and decides whether the take is long and large enough. The camera and player are closed
 * in onPause, and onResume restarts the preview only once a surface is known.
 */
package com.dalmelia.videorecorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tracking.analytics.Analytics;

import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoRecorder extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener {
	public static final String VIDEO_FILE_NAME = "dalmelia_video.mp4";
	/**
	 * Applied as the recorder's maximum duration in milliseconds (15 000) and used in the
	 * segmentCount calculation.
	 */
	private static final int MAX_RECORD_SECONDS = 15;
	private static final int MIN_RECORD_SECONDS = 6;
	/**
	 * Both the initial delay and the period when recordTask is scheduled.
	 */
	static final int TIMER_PERIOD_MILLIS = 500;
	static final int SLICE_COUNT = 2;
	/**
	 * Static, so it is shared by all instances; onCreate overwrites it from the screen width.
	 */
	static int segmentCount = 40;
	Button doneButton;
	Button playButton;
	VideoView videoView;
	private View indicatorSeparator;
	View indicatorHeader;
	View indicatorBar;
	private View indicatorBackground;
	View recorderView;
	ImageView firstFrameView;
	Button closeButton, flashButton, switchButton, deleteButton;
	boolean destroyed = false;
	TextView indicatorText;
	boolean showHints = true;
	TextureView textureView = null;
	private CamcorderProfile camcorderProfile = null;
	MediaRecorder mediaRecorder = null;
	private int contentId = 0;
	private Camera camera = null;
	int cameraId = 0;
	int displayOrientation = 0;
	/**
	 * Kept from onSurfaceTextureAvailable; onResume restarts the preview only while this is
	 * non-null.
	 */
	SurfaceTexture surfaceTexture = null;
	CameraHelper cameraHelper = null;
	/**
	 * Holds only the 4:3 sizes that startPreview keeps from the camera's supported list.
	 */
	List<Camera.Size> previewSizes = null;
	Timer timer = null;
	TimerTask recordTask = null;
	TimerTask progressTask = null;
	Handler handler = null;
	boolean pendingStart = false;
	String videoPath = "";
	private MediaPlayer mediaPlayer = null;
	boolean flashOn = false;
	boolean playing = false;
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);
	UserApi analytics = null;
	/**
	 * Filled after a valid take and sent to VideoPublish; stays empty if hashing fails.
	 */
	private String videoMd5 = "";

	/**
	 * Portrait 3:4 area as wide as the screen. Example: 1080 px wide gives 1080 * 4 / 3 = 1440 px
	 * high.
	 */
	private PreviewSize computeLayoutSize()
	{
		PreviewSize layoutSize = new PreviewSize(this);
		DisplayMetrics metrics = this.getResources()
				.getDisplayMetrics();
		
		layoutSize.width = metrics.widthPixels;
		layoutSize.height = layoutSize.width  * 4 / 3;
		
		return layoutSize;
	}

	/**
	 * Looks for a size whose long side equals the target height and whose short side equals the
	 * target width, e.g. 1440x1080 for a 1080x1440 layout. Otherwise it falls back to the size
	 * with the longest long side; the first entry seeds that fallback because bestDeltaSize starts
	 * at 0.
	 */
	private Size chooseBestPreviewSize(PreviewSize targetSize) {
		if (this.previewSizes == null || this.previewSizes.size() == 0) {
			return null;
		}

		Camera.Size bestSize = null;
		Camera.Size size = null;
		int bestIndex = 0;
		int bestDeltaSize = 0;

		for (int i = 0; i < this.previewSizes.size(); i++) {
			size = this.previewSizes.get(i);

			int localWidth = size.width;
			int localHeight = size.height;

			// Camera sizes may be reported in either orientation, so both sides are normalized to
			// landscape before comparing.
			if (localWidth < localHeight) { // invert
				int temp = localWidth;
				localWidth = localHeight;
				localHeight = temp;
			}

			int deltaSize = localWidth;

			if (bestDeltaSize == 0) {
				bestIndex = i;
				bestDeltaSize = deltaSize;
			} else {
				if (deltaSize > bestDeltaSize) {
					bestIndex = i;
					bestDeltaSize = deltaSize;
				}
			}

			if (localWidth == targetSize.height && localHeight == targetSize.width) {
				bestSize = size;
				break;
			}
		}

		if (bestSize == null) {
			bestSize = this.previewSizes.get(bestIndex);
		}

		return bestSize;
	}

	/**
	 * Returns the first 640x480 size in either orientation and falls back to 320x240. The result
	 * is null when neither exists or when the list is empty.
	 */
	private Size findVgaPreviewSize() {
		if (previewSizes == null || previewSizes.size() == 0) {
			return null;
		}

		Camera.Size bestSize = null;
		Camera.Size size = null;

		for (int i = 0; i < previewSizes.size(); i++) {
			size = previewSizes.get(i);

			int localWidth = size.width;
			int localHeight = size.height;

			if (localWidth < localHeight) { // invert
				int temp = localWidth;
				localWidth = localHeight;
				localHeight = temp;
			}

			if (localWidth == 640 && localHeight == 480) {
				bestSize = size;
				break;
			}
		}

		if (bestSize == null) {
			return findQvgaPreviewSize();
		}

		return bestSize;
	}

	private Size findQvgaPreviewSize() {
		if (previewSizes == null || previewSizes.size() == 0) {
			return null;
		}

		Camera.Size bestSize = null;
		Camera.Size size = null;

		for (int i = 0; i < previewSizes.size(); i++) {
			size = previewSizes.get(i);

			int localWidth = size.width;
			int localHeight = size.height;

			if (localWidth < localHeight) { // invert
				int temp = localWidth;
				localWidth = localHeight;
				localHeight = temp;
			}

			if (localWidth == 320 && localHeight == 240) {
				bestSize = size;
				break;
			}
		}

		return bestSize;
	}

	/**
	 * Accepts exact 4:3 sizes only. Example: 640x480 gives 160 == 160 and passes; 1280x720 gives
	 * 320 vs 240 and fails.
	 */
	private boolean isValidPreviewSize(Size previewSize) {
		int localWidth = previewSize.width;
		int localHeight = previewSize.height;

		if (localWidth < localHeight) { // invert
			int temp = localWidth;
			localWidth = localHeight;
			localHeight = temp;
		}

		return localWidth % 4 == 0 && localHeight % 3 == 0	&& localWidth / 4 == localHeight / 3;
	}

	/**
	 * Torch errors are ignored, so flashOn in onClick can disagree with the hardware state.
	 */
	final void turnTorchOn() {
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
			} catch (Throwable e) {
				// do nothing
			}
		}
	}

	final void turnTorchOff() {
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);
			} catch (Throwable e) {
				// do nothing
			}
		}
	}

	/**
	 * Switches the torch on when it is not in torch mode and off when it is. Each change happens
	 * only if the camera lists that mode, and a null mode list means the camera has no flash.
	 */
	private void toggleTorch(Camera cam) {
		if (cam == null) {
			return;
		}

		Parameters params = cam.getParameters();

		if (params == null) {
			return;
		}

		List<String> flashModes = params.getSupportedFlashModes();

		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}

		String flashMode = params.getFlashMode();

		if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
			// Turn on the flash
			if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				cam.setParameters(params);
			}
		} else {
			// Turn off the flash
			if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
				if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
					cam.setParameters(params);
				}
			}
		}
	}

	/**
	 * If the hint is visible, it fades out over 500 ms unless once is set, in which case nothing
	 * happens. Otherwise the new text fades in and HintHideTask is posted for 2.5 s later.
	 */
	final void showHint(String text, boolean once) {
		if (this.indicatorText.isShown()) {
			if (!once) {
				ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(	indicatorText, "alpha", 1, 0);
				hideAnimator.setDuration(500);
				hideAnimator.addListener(new HintFadeListener(this));
				hideAnimator.start();
			}
		} else {

			ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(	indicatorText, "alpha", 0, 1);
			hideAnimator.setDuration(500);
			indicatorText.setText(text);
			indicatorText.setVisibility(View.VISIBLE);
			hideAnimator.start();

			handler.postDelayed(new HintHideTask(this),2500);
		}
	}

	void setIndicatorsVisible(boolean visible) {
		if (visible) {
			this.indicatorSeparator.setVisibility(View.VISIBLE);
			this.indicatorHeader.setVisibility(View.VISIBLE);
			this.indicatorBar.setVisibility(View.VISIBLE);
			this.indicatorBackground.setVisibility(View.VISIBLE);
		} else {
			this.indicatorSeparator.setVisibility(View.INVISIBLE);
			this.indicatorHeader.setVisibility(View.INVISIBLE);
			this.indicatorBar.setVisibility(View.INVISIBLE);
			this.indicatorBackground.setVisibility(View.INVISIBLE);
		}
	}

	// initialize media recorder
	final void prepareRecorder() {
		// With no recorder, a new one is built. The camera must be unlocked before setCamera, and
		// the audio and video sources must be set before setProfile applies the encoders and
		// format.
		if (mediaRecorder == null) {
			try {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.reset();
				camera.unlock();
				mediaRecorder.setCamera(camera);
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

				// Starts from the high-quality profile and then overrides its bitrate, codecs,
				// frame size and audio settings.
				camcorderProfile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_HIGH);
				camcorderProfile.videoBitRate = 821000;
				camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;

				// When no VGA or QVGA size exists this is null, and the next line throws into the
				// catch below like any other setup failure.
				Camera.Size previewSize = findVgaPreviewSize();

				camcorderProfile.videoFrameHeight = previewSize.height;
				camcorderProfile.videoFrameWidth = previewSize.width;
				camcorderProfile.audioChannels = 1;
				camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				camcorderProfile.audioBitRate = 16000;
				camcorderProfile.audioSampleRate = 8000;
				camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

				mediaRecorder.setProfile(camcorderProfile);
				mediaRecorder.setMaxDuration(MAX_RECORD_SECONDS * 1000);

				// Uses the sensor's mounting angle, not the display angle, so players rotate the
				// saved video.
				mediaRecorder.setOrientationHint(cameraHelper.getCameraOrientation(cameraId));
			} catch (Throwable ex) {
				ex.printStackTrace();
				if (mediaRecorder != null) {
					mediaRecorder.release();
				}
				// After a failed setup the recorder is dropped and the camera is locked again so
				// the app regains the camera for preview.
				mediaRecorder = null;
				try {
					camera.lock();
				} catch (Throwable e) {
					// do nothing
				}
			}
		} else {
			// An existing recorder is discarded and the recursive call builds a fresh one. If
			// reset or release throws, the method returns without a recorder.
			try {
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			} catch (Throwable e) {
				mediaRecorder = null;
				return;
			}
			prepareRecorder();
		}
	}

	final void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * A cameraId of -1 opens the first back camera instead. A failure in setDisplayOrientation
	 * closes the camera, so startPreview sees null and exits the activity.
	 */
	private void openCamera() {
		if (camera == null) {
			CameraHelper cameraHelper = new CameraHelper(this);

			if (cameraId != -1) {
				camera = cameraHelper.openCameraById(cameraId);
			} else {
				camera = cameraHelper.openBackCamera();
			}

			if (camera != null) {
				this.displayOrientation = cameraHelper.getDisplayOrientation(this, cameraId);
				try {
					camera.setDisplayOrientation(this.displayOrientation);
				} catch (Throwable e) {
					closeCamera();
				}

			}
		}
	}

	/**
	 * stopPreview and release sit in separate try blocks so release still runs if stopping fails.
	 * Nulling the field lets openCamera reopen later.
	 */
	private void closeCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Throwable e) {
				// do nothing
			}
			try {
				camera.release();
			} catch (Throwable e) {
				// do nothing
			}
			camera = null;
		}
	}

	/**
	 * Creates only the missing timer and tasks and schedules nothing; callers schedule them, e.g.
	 * onCreate runs recordTask every 500 ms.
	 */
	final void startTimers() {
		if (timer == null) {
			timer = new Timer();
		}

		if (recordTask == null) {
			recordTask = new BlinkTimerTask(this);
		}

		if (progressTask == null) {
			progressTask = new ProgressTimerTask(this);
		}
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, and a TimerTask can be scheduled only
	 * once, so all three are nulled for startTimers to rebuild.
	 */
	private void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (recordTask != null) {
			recordTask.cancel();
			recordTask = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		mediaPlayer.reset();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void startPreview() {
		openCamera();

		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			// This local list holds every supported size; only the 4:3 ones are copied into the
			// field.
			List<Size> previewSizes = params.getSupportedPreviewSizes();

			this.previewSizes = new ArrayList<Camera.Size>();

			for (Size size : previewSizes) {
				if (isValidPreviewSize(size)) {
					this.previewSizes.add(size);
				}
			}

			int validCount = this.previewSizes.size();

			PreviewSize layoutSize = computeLayoutSize();
			Size previewSize = chooseBestPreviewSize(layoutSize);

			// The preview and the still-frame view get the same 3:4 screen-width box so they line
			// up when swapped.
			this.textureView.setLayoutParams(new RelativeLayout.LayoutParams(layoutSize.width, layoutSize.height));
			
			this.firstFrameView.setLayoutParams(new RelativeLayout.LayoutParams(layoutSize.width, layoutSize.height));

			List<String> focusModes = params.getSupportedFocusModes();
			
			// Continuous video focus is set only where supported, because setting an unsupported
			// mode can make setParameters fail.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			
			params.setPreviewSize(previewSize.width, previewSize.height);

			camera.setParameters(params);

			// If attaching the surface or starting fails, the camera is released and left null so
			// a later startPreview opens it again.
			try {
				camera.setPreviewTexture(this.surfaceTexture);
				camera.startPreview();
			} catch (Throwable e) {
				camera.release();
				camera = null;
				e.printStackTrace();
			}
		} else {
			// No camera could be opened, so a toast is shown and the activity closes.
			Toast.makeText(this, "您的设备禁止访问摄像头",Toast.LENGTH_LONG).show();
			finishWithAnimation();
		}
	}

	/**
	 * Stops recording, then either shows the recorded video or resets for a new take.
	 */
	final void onRecordFinished() {
		this.closeButton.setVisibility(View.VISIBLE);
		if (mediaRecorder != null) {
			try {
				// stop can throw, for example when too little was recorded; in that case the
				// recorder is released instead of reset and later rebuilt by prepareRecorder.
				mediaRecorder.stop();
				mediaRecorder.reset();
			} catch (Throwable e) {
				releaseRecorder();
			}
		}
		this.recorderView.setBackgroundResource(R.drawable.video_add_normal);
		
		// The tasks are rebuilt here so recordTask can be scheduled again in the retry branch
		// below.
		cancelTimers();
		startTimers();

		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) this.indicatorHeader.getLayoutParams();
		RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) this.indicatorSeparator.getLayoutParams();

		File videoFile = new File(this.videoPath);
		// The file must exist and exceed 50 * 1024 = 51 200 bytes.
		boolean videoValid = videoFile.isFile() && videoFile.length() > 50 * 1024;

		// The separator sits at 40% of the screen width, and 0.4 * MAX_RECORD_SECONDS = 6 =
		// MIN_RECORD_SECONDS. The take counts only if the header margin has reached the separator
		// and the file is valid.
		if (headerParams.leftMargin >= separatorParams.leftMargin && videoValid) { // valid video file
			this.setIndicatorsVisible(false);
			this.recorderView.setBackgroundResource(R.drawable.video_add_gray);
			this.recorderView.setEnabled(false);
			this.showDoneButtons();
			this.textureView.setVisibility(View.INVISIBLE);
			this.firstFrameView.setVisibility(View.VISIBLE);
			
			Bitmap firstFrame = extractFirstFrame();
			
			if (firstFrame != null) {
				this.firstFrameView.setImageBitmap(firstFrame);
			}
			
			RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) this.playButton.getLayoutParams();
			playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Centers the play button vertically on the preview, e.g. 1440 / 2 - 120 / 2 = 660 px.
			playParams.topMargin = this.textureView.getHeight() / 2 - this.playButton.getHeight() / 2;
			this.playButton.setLayoutParams(playParams);
			this.playButton.setVisibility(View.VISIBLE);
			
			this.videoView.setVideoPath(this.videoPath);
			
			if (showHints) {
				this.indicatorText.setText("拍摄完成后，点击对勾按钮");
			}
			
			this.switchButton.setVisibility(View.INVISIBLE);
			this.flashButton.setVisibility(View.INVISIBLE);
			
			try {
				// The hash goes to VideoPublish with the path; any error leaves it empty rather
				// than aborting.
				this.videoMd5 = FileHasher.md5(videoFile);
			} catch (Throwable e) {
				this.videoMd5 = "";
			}
			
		} else {
			// The take is too short or too small: controls return, the file is deleted and
			// recordTask runs again.
			Analytics.setUser(this, this.analytics.getUserNumber());
			Analytics.onEvent(this, "video_recording_less4s");
			
			if (cameraHelper.hasFrontCamera()) {
				this.switchButton.setVisibility(View.VISIBLE);
			}

			// The flash button is offered only for a back camera.
			if (!cameraHelper.isFrontCamera(cameraId)) {
				this.flashButton.setVisibility(View.VISIBLE);
			}
			
			handler.post(new ShowIndicatorTask(this));
			deleteVideoFile();
			
			timer.schedule(recordTask, TIMER_PERIOD_MILLIS,TIMER_PERIOD_MILLIS);
			
			if (showHints) {
				this.indicatorText.setText("录制时间未超过6秒，请重新录制");
			} else {
				this.showHint("录制时间未超过6秒，请重新录制", true);
			}
		}
	}

	final void deleteVideoFile() {
		File projectFile = new File(this.videoPath);
		if (projectFile.isFile()) {
			projectFile.delete();
		}
	}

	/**
	 * Both buttons start transparent and fade in together over 200 ms after a 500 ms delay.
	 */
	private void showDoneButtons() {
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setAlpha(0);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setAlpha(0);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteButton, "alpha", 0, 1);
		anim1.setInterpolator(new AccelerateInterpolator());
		anim1.setDuration(200);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(doneButton, "alpha", 0, 1);
		anim2.setDuration(200);
		anim2.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.play(anim1).with(anim2);
		set.setStartDelay(500);
		set.start();
	}

	private void showExitConfirm() {
		Analytics.setUser(this, analytics.getUserNumber());
		Analytics.onEvent(this, "video_recording_prompts");
		final MessageDialog confirmDlg = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_video_record_confirm);
		confirmDlg.show();
		((TextView)confirmDlg.findViewById(R.id.dlg_title0)).setText("视频未发布，确定退出吗？");
		((TextView)confirmDlg.findViewById(R.id.dlg_ok)).setOnClickListener(new ConfirmExitListener(this,confirmDlg));
		((TextView)confirmDlg.findViewById(R.id.dlg_cancle)).setOnClickListener(new RecorderDismissListener(this,confirmDlg));
	}

	private void showDeleteConfirm() {
		final MessageDialog confirmDlg = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_video_record_confirm);
		confirmDlg.show();
		((TextView) confirmDlg.findViewById(R.id.dlg_title0)).setText("确定删除已录制的视频吗？");
		((TextView) confirmDlg.findViewById(R.id.dlg_ok)).setOnClickListener(new RestartRecordListener(this, confirmDlg));
		((TextView) confirmDlg.findViewById(R.id.dlg_cancle)).setOnClickListener(new RecorderCancelListener(this, confirmDlg));

	}

	/**
	 * overridePendingTransition must follow finish directly to replace the default exit animation.
	 */
	final void finishWithAnimation() {
		this.finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	private void onCloseRequested() {
		Analytics.setUser(this, analytics.getUserNumber());
		Analytics.onEvent(this, "video_recording_close");
		
		// Asks for confirmation only when a recorded file exists; otherwise it closes at once.
		if (videoPath.length() > 0 && new File(videoPath).isFile()) {
			showExitConfirm();
		} else {
			finishWithAnimation();
		}
	}
		
	/**
	 * Returns null if there is no file or the data source cannot be set. The retriever is released
	 * on every path, and an exception from getFrameAtTime still propagates after release.
	 */
	public Bitmap extractFirstFrame() {
		boolean videoExists = new File(this.videoPath).isFile();
		if (videoExists) {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				mmr.setDataSource(this.videoPath);
			} catch (Throwable e) {
				releaseRetriever(mmr);
				return null;
			}
			Bitmap firstFrame;
			try {
				// Time 1 µs with CLOSEST_SYNC takes the key frame nearest the start.
				firstFrame = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			} finally {
				releaseRetriever(mmr);
			}
			return firstFrame;
		}
		
		return null;
	}

	private void releaseRetriever(MediaMetadataRetriever mmr) {
		try {
			mmr.release();
		} catch (Throwable e) {
			// do nothing
		}
	}
	
	@Override
	public void onBackPressed() {
		this.onCloseRequested();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_delete:
			Analytics.setUser(this, analytics.getUserNumber());
			Analytics.onEvent(this, "video_recording_rerecording");
			showDeleteConfirm();
			break;

		case R.id.btn_done:
			// Clears the first-use indicator setting, then passes the path, hash and content id to
			// VideoPublish.
			ProfileSettings settings = new ProfileSettings(this);
			settings.setVideoRecorderFirstIndicator(false);	
			Intent intent = new Intent(this, VideoPublish.class);
			intent.putExtra("video_path", videoPath);
			intent.putExtra("video_md5", videoMd5);
			intent.putExtra("cid",contentId);
			startActivity(intent);
			break;

		case R.id.btn_flash:
			// The icon and torch change first, and flashOn then flips to the state just requested.
			if (flashOn) {
				flashButton.setBackgroundResource(R.drawable.video_recorder_btn_flash_off);
				turnTorchOff();
			} else {
				flashButton.setBackgroundResource(R.drawable.video_recorder_btn_flash);
				turnTorchOn();
			}
			flashOn = !flashOn;
			break;

		case R.id.btn_switch:
			// The open camera is released before the other one is opened. With no front camera the
			// id becomes -1, and openCamera falls back to the back camera.
			closeCamera();
			if (cameraId == cameraHelper.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
				cameraId = cameraHelper.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
			} else {
				cameraId = cameraHelper.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
			}

			startPreview();

			if (cameraHelper.isFrontCamera(cameraId)) {
				this.flashButton.setVisibility(View.INVISIBLE);
			} else {
				// A newly opened back camera starts with the torch off, so the flag and icon are
				// reset to match.
				this.flashOn = false;
				this.flashButton.setBackgroundResource(R.drawable.video_recorder_btn_flash_off);
				this.flashButton.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.btn_close:
			onCloseRequested();
			break;

		case R.id.btn_play:
			// onResume reads this flag to put back the still frame and play button after an
			// interruption.
			this.playing = true;
			this.videoView.start();
			this.firstFrameView.setVisibility(View.INVISIBLE);
			this.videoView.setVisibility(View.VISIBLE);
			this.playButton.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.analytics = new UserApi(this);	
		Analytics.setUser(this, this.analytics.getUserNumber());	
		Analytics.onEvent(this, "video_recording");
		
		// One receiver is registered for two actions; the single unregisterReceiver in onDestroy
		// removes both.
		IntentFilter finishFilter = new IntentFilter("FINISH_VIDEO_RECORDER");
		IntentFilter channelFilter = new IntentFilter("FINISH_VIDEO_RECORDER_CHANNEL");
		this.registerReceiver(this.finishReceiver, finishFilter);
		this.registerReceiver(this.finishReceiver, channelFilter);
		this.contentId = this.getIntent().getIntExtra("cid",0);
		this.cameraHelper = new CameraHelper(this);

		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_recorder);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		
		showHints = true;
		
		// Example: 1080 px wide gives 15000 / (1080 / 2) = 27; the guard below keeps the result at
		// least 1.
		segmentCount = (1000 * MAX_RECORD_SECONDS) / (dm.widthPixels / SLICE_COUNT);
		
		if (segmentCount == 0) {
			segmentCount = 1;
		}
		
		this.handler = new Handler();
		this.firstFrameView = (ImageView)findViewById(R.id.image_view_first_frame);
		this.indicatorText = (TextView) findViewById(R.id.text_indicator);
		
		if (showHints) {
			this.indicatorText.setText("按住按钮开始拍摄吧");
			this.indicatorText.setVisibility(View.VISIBLE);
		}
		
		this.playButton = (Button)findViewById(R.id.btn_play);
		this.textureView = (TextureView) findViewById(R.id.texture_view);
		this.textureView.setSurfaceTextureListener(this);
		
		this.videoView = (VideoView)findViewById(R.id.video_view);
		this.videoView.setOnCompletionListener(new PlaybackCompleteListener(this));
		
		this.closeButton = (Button)this.findViewById(R.id.btn_close);
		this.flashButton = (Button)this.findViewById(R.id.btn_flash);
		this.switchButton = (Button)this.findViewById(R.id.btn_switch);
		this.deleteButton = (Button)this.findViewById(R.id.btn_delete);
		this.doneButton = (Button)this.findViewById(R.id.btn_done);
	
		this.closeButton.setOnClickListener(this);
		this.flashButton.setOnClickListener(this);
		this.switchButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.doneButton.setOnClickListener(this);
		this.playButton.setOnClickListener(this);
		
		this.recorderView = this.findViewById(R.id.recorder);
		
		// On devices without a front camera, both the switch button and the flash button are
		// hidden.
		if (!cameraHelper.hasFrontCamera()) {
			this.flashButton.setVisibility(View.INVISIBLE);
			this.switchButton.setVisibility(View.INVISIBLE);
		}

		this.indicatorSeparator = this.findViewById(R.id.indicator_separator);
		this.indicatorHeader = this.findViewById(R.id.indicator_header);
		this.indicatorBar = this.findViewById(R.id.indicator_bar);
		this.indicatorBackground = this.findViewById(R.id.indicator_bk);
		
		RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams)this.indicatorSeparator.getLayoutParams();
		// Places the minimum-length mark at 40% of the width, e.g. 432 px on a 1080 px screen;
		// onRecordFinished compares against it.
		separatorParams.leftMargin = (int)(dm.widthPixels * 0.4F);
		this.indicatorSeparator.setLayoutParams(separatorParams);
		
		this.recorderView.setOnTouchListener(new RecordTouchListener(this));
			   
		this.startTimers();
		
		this.timer.schedule(this.recordTask, TIMER_PERIOD_MILLIS,TIMER_PERIOD_MILLIS);
		
		overridePendingTransition(R.anim.userinfo_right_in,R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		// Teardown releases the camera before the recorder and then stops the timers.
		this.unregisterReceiver(this.finishReceiver);
		destroyed = true;
		closeCamera();
		releaseRecorder();
		cancelTimers();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The camera is released while paused so it is free for other apps; onResume reopens it
		// through startPreview.
		closeCamera();
		releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.playing) {
			this.videoView.setVisibility(View.INVISIBLE);
			this.firstFrameView.setVisibility(View.VISIBLE);
			this.playButton.setVisibility(View.VISIBLE);
		}
		
		// On first launch the surface is not ready yet, and onSurfaceTextureAvailable starts the
		// preview instead.
		if (surfaceTexture != null) {
			this.startPreview();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,int height) {
		// keep surface texture
		this.surfaceTexture = surface;
		this.startPreview();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,int i, int j) {
		// do nothing
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning false keeps the SurfaceTexture from being released by the view, so the stored
		// reference can be reused on resume.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		// do nothing
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
