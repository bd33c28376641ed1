/*
 * Drives a mimo creation screen through the UiStatus steps. The user picks a background and an
 * avatar in the embedded fragment, holds the recorder view to record audio into one fixed file,
 * previews it with the avatar animation, then hands the audio and choices to MimoPulishActivity.
 * uiStatus holds the current step and updateUi applies its visibility, text and preview, so each
 * state change here is a field write followed by updateUi. The timer, recorder and player are
 * created lazily and released on pause or destroy. The timer tasks, touch listener and dialog
 * listeners all receive this activity. Avatar frames come from bundled animations when the source
 * URL equals a default constant, otherwise from a directory named after the URL's file name.
 */
package com.dalmelia.mimo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CreateMimoActivity extends FragmentActivity implements
		View.OnClickListener, PickerCallback, ItemClickCallback {
	private static final int maxPreviewItems = 6;
	private static final int timerPeriodMs = 500;
	private static final int offscreenPageLimit = 2;
	private static final int maxRecordSeconds = 15;
	public static final String recordUrl = "http://xxx.app.example/record";
	public static final String playUrl = "http://xxx.app.example/play";
	public static final String bkUrl = "http://xxx.app.example/bk";
	public static final String defaultMimoId = "999";

	public static int publishRequestCode = 123;
	public static int resultCodeCanceled = 0;
	public static int resultCodeOk = 1;

	/**
	 * Static, so it is shared across instances and overwritten in onCreate from the screen width;
	 * 40 only holds before the first onCreate.
	 */
	static int msPerPixel = 40;

	private boolean destroyed = false;
	boolean pendingStart = false;
	View recorderView;
	private Button doneButton;
	private Button deleteButton;
	private Button playButton;
	View indicatorHeader;
	View indicatorBar;
	ImageView bkImage;
	private View indicatorBk;
	TextView indicatorText;
	private View indicatorSeparator;
	Timer timer = null;
	TimerTask indicatorTask = null;
	TimerTask progressTask = null;
	FrameView avatarView;
	Handler handler = null;
	/**
	 * Starts at background choice; the first updateUi in onCreate applies this state.
	 */
	UiStatus uiStatus = UiStatus.UISTATUS_CHOOSE_BK;
	Button nextButton;
	TextView titleText;

	private PickBackAndAvatarFragment chooseFragment;
	private String selectedBkUrl;
	private String selectedAvatarUrl;

	MediaRecorder recorder = null;
	boolean playing = false;
	MediaPlayer player = null;
	private RelativeLayout indicatorLayout;

	/**
	 * Derives the frame directory for a record or play source by putting the source's file name in
	 * the mimo directory and replacing everything from the last '.' with a separator. For example,
	 * a file name abc.zip gives .../mimo/abc/. Only the mimo directory is created, not the
	 * returned one, so callers check isDirectory or a null listFiles. The cut uses the last dot of
	 * the whole path, so the name is expected to carry an extension.
	 */
	private String getMimoDirFor(String idOrUrl)
	{
		String dir = MediaUtils.getDalmeliaDir(this) + "mimo"
				+ File.separator;
		MediaUtils.ensureDir(dir);

		String fileName = CommonUtils.getFileName(idOrUrl);
		String path = dir + fileName;
		dir = path.substring(0, path.lastIndexOf('.')) + File.separator;

		return dir;
	}

	/**
	 * Only fills in whichever of the timer and the two tasks are missing, and schedules nothing;
	 * callers schedule indicatorTask themselves. A cancelled Timer or TimerTask cannot be
	 * scheduled again, so after stopTimers this is how usable ones are obtained.
	 */
	final void startTimers() {
		if (timer == null) {
			timer = new Timer();
		}
		if (indicatorTask == null) {
			indicatorTask = new BlinkTimerTask(this);
		}

		if (progressTask == null) {
			progressTask = new WidenTimerTask(this);
		}
	}

	private void stopTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (indicatorTask != null) {
			indicatorTask.cancel();
			indicatorTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * Creates the recorder on first use or after releaseRecorder, then resets it to idle so it can
	 * be configured afresh.
	 */
	final void resetRecorder() {
		if (recorder == null) {
			recorder = new MediaRecorder();
		}
		recorder.reset();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * The completion listener is attached only when the player is created. reset puts an existing
	 * player back to idle so setDataSource can be called again, and playing stays false until
	 * start succeeds.
	 */
	private void preparePlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
		player.reset();
		playing = false;
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * One fixed path serves recording, playback, the duration lookup and the publish extra.
	 */
	final String getAudioPath() {
		return MediaUtils.getDalmeliaDir(this)
				+ "mimo" + File.separator + "audio.amr";
	}

	/**
	 * 绑定录制事件
	 */
	private void bindRecordTouch() {
		recorderView.setOnTouchListener(new RecordTouchListener(this));
	}

	boolean layoutAdjusted = false;

	/**
	 * Makes the background image and the avatar view square by setting their height to the screen
	 * width, e.g. 1080 px tall on a 1080 px wide screen; their width comes from the layout.
	 */
	private void adjustLayoutHeights() {
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int screenWidth = metric.widthPixels;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bkImage
				.getLayoutParams();
		params.height = screenWidth;
		bkImage.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) avatarView
				.getLayoutParams();
		params.height = screenWidth;
		avatarView.setLayoutParams(params);
	}

	/**
	 * Applies the step in uiStatus. Only the views listed for a state change, so others keep
	 * whatever an earlier state set; for example, UISTATUS_CHOOSE_RECORD only swaps the indicator
	 * text and relies on the pre-record step having shown the indicator layout.
	 */
	final void updateUi() {
		switch (uiStatus) {
		case UISTATUS_CHOOSE_BK:
			avatarView.setVisibility(View.VISIBLE);
			indicatorLayout.setVisibility(View.INVISIBLE);
			recorderView.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.INVISIBLE);
			break;
		case UISTATUS_CHOOSE_AVATAR:
			avatarView.setVisibility(View.VISIBLE);
			indicatorLayout.setVisibility(View.INVISIBLE);
			recorderView.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.INVISIBLE);
			break;
		case UISTATUS_CHOOSE_PRE_RECORD:
			nextButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			recorderView.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.INVISIBLE);
			indicatorLayout.setVisibility(View.VISIBLE);
			indicatorText.setVisibility(View.VISIBLE);
			indicatorText.setText("按住录音");
			titleText.setText("录音");
			// commitAllowingStateLoss lets this hide run even after the activity state has been
			// saved, where commit would throw.
			getSupportFragmentManager().beginTransaction()
					.hide(chooseFragment).commitAllowingStateLoss();

			loadRecordPreview();
			break;
		case UISTATUS_CHOOSE_RECORD:
			indicatorText.setVisibility(View.VISIBLE);
			indicatorText.setText("持续按住");
			break;
		case UISTATUS_CHOOSE_RECORD_DONE:
			recorderView.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			indicatorLayout.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			titleText.setText("预览");
			indicatorText.setVisibility(View.INVISIBLE);

			loadPlayPreview();
			break;
		case UISTATUS_CHOOSE_PLAY:
			playButton.setVisibility(View.INVISIBLE);
			indicatorLayout.setVisibility(View.INVISIBLE);
			showPlaybackPreview();
			break;
		}
	}

	/**
	 * Only a finished, unpublished recording asks for confirmation; every other state leaves at
	 * once with the closing animation.
	 */
	private void handleBack() {
		if (uiStatus == UiStatus.UISTATUS_CHOOSE_RECORD_DONE) {
			showExitDialog();
		} else {
			finishActivity();
		}
	}

	/**
	 * Reads the duration metadata in milliseconds and truncates it to whole seconds, e.g. 4800
	 * gives 4. Any failure, including a missing file or absent metadata (Integer.valueOf(null)
	 * throws), yields 0, and the retriever is released either way.
	 */
	private int getDurationSeconds() {
		int seconds = 0;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(getAudioPath());
			String durationStr = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			seconds = Integer.valueOf(durationStr) / 1000;
		} catch (Throwable ex) {
		} finally {
			try {
				mmr.release();
			} catch (Throwable ex) {
			}
		}
		return seconds;
	}

	/**
	 * Pairs finish with the slide that reverses the one onCreate uses when the screen opens.
	 */
	final void finishActivity() {
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * Does nothing when there is no recorder. If stop throws, as MediaRecorder does when too
	 * little was recorded, the recorder is released so resetRecorder later builds a new one.
	 */
	final void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.reset();
			} catch (Throwable ex) {
				releaseRecorder();
			}

			// The old tasks are cancelled and fresh ones built, because a cancelled TimerTask
			// cannot be scheduled again.
			stopTimers();
			startTimers();

			RelativeLayout.LayoutParams distanceParams = (RelativeLayout.LayoutParams) indicatorHeader
					.getLayoutParams();
			RelativeLayout.LayoutParams limitationParams = (RelativeLayout.LayoutParams) indicatorSeparator
					.getLayoutParams();

			boolean recordCompleted = true;
			File audioFile = new File(getAudioPath());
			// A missing file, or one of 1024 bytes or less, counts as not recorded.
			if (!audioFile.isFile() || audioFile.length() <= 1024) {
				recordCompleted = false;
			}

			// The recording is kept only if the file check passed and the indicator header's left
			// margin has reached the separator's, which onCreate sets to 40% of the screen width.
			// Otherwise the layout is reset, the indicator task restarts every timerPeriodMs and
			// the screen returns to the pre-record step.
			if (distanceParams.leftMargin < limitationParams.leftMargin
					|| !recordCompleted) {
				// 音频没有录制完成
				handler.post(new ResetLayoutRunnable(this));
				timer.schedule(indicatorTask,
						timerPeriodMs, timerPeriodMs);
				uiStatus = UiStatus.UISTATUS_CHOOSE_PRE_RECORD;
				updateUi();
				return;
			}

			uiStatus = UiStatus.UISTATUS_CHOOSE_RECORD_DONE;
			updateUi();
		}
	}

	private void showExitDialog(){
		MessageDialog dlg = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_video_record_confirm);
		dlg.show();
		TextView titleText = (TextView)dlg.findViewById(R.id.dlg_title0);
		titleText.setText("音频未发布，确定退出吗？");
		TextView dlgOKButton = (TextView) dlg.findViewById(R.id.dlg_ok);
		dlgOKButton.setOnClickListener(new ConfirmClickListener(this, dlg));
		TextView dlgCancelButton = (TextView)dlg.findViewById(R.id.dlg_cancle);
		dlgCancelButton.setOnClickListener(new DismissClickListener(this, dlg));
	}
	
	private void showDeleteDialog(){
		MessageDialog dlg = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_video_record_confirm);
		dlg.show();
		TextView titleText = (TextView)dlg.findViewById(R.id.dlg_title0);
		titleText.setText("确定删除已录制的音频吗？");
		TextView dlgOKButton = (TextView) dlg.findViewById(R.id.dlg_ok);
		dlgOKButton.setOnClickListener(new ResetRecordClickListener(this, dlg));
		TextView dlgCancelButton = (TextView)dlg.findViewById(R.id.dlg_cancle);
		dlgCancelButton.setOnClickListener(new CancelClickListener(this, dlg));
	}

	final void clearRecordAudio() {
		// Loads the avatar animation for recording: the bundled one for the default recordUrl,
		// otherwise frames from the source's directory, and nothing if that directory is absent.
		// recordSourceUrl must not be null, as equalsIgnoreCase is called on it.
		if (recordSourceUrl.equalsIgnoreCase(recordUrl)) {
			avatarView.loadRecordAnimation();
			avatarView.startFrames();
		} else {

			String dir = getMimoDirFor(recordSourceUrl);
			if (new File(dir).isDirectory()) {
				avatarView.loadFramesFromDirectory(dir);
				avatarView.startFrames();
			}
		}
	}

	/**
	 * Same choice as clearRecordAudio, but for the play source; it runs when entering
	 * UISTATUS_CHOOSE_PLAY.
	 */
	private void showPlaybackPreview() {
		if (playSourceUrl.equalsIgnoreCase(playUrl)) {
			avatarView.loadPlayAnimation();
			avatarView.startFrames();
		} else {
			String dir = getMimoDirFor(playSourceUrl);
			if (new File(dir).isDirectory()) {
				avatarView.loadFramesFromDirectory(dir);
				avatarView.startFrames();
			}
		}
	}

	/**
	 * Shows a still for the record source: the bundled still for recordUrl, otherwise the first
	 * entry listed in its directory. File.listFiles gives no guaranteed order, so the file system
	 * decides which frame appears; a missing or empty directory leaves the view unchanged.
	 */
	private void loadRecordPreview() {
		if (recordSourceUrl.equalsIgnoreCase(recordUrl)) {
			avatarView.showRecordStill();
		} else {
			String dir = getMimoDirFor(recordSourceUrl);
			File[] allShiked = new File(dir).listFiles();
			if (allShiked == null || allShiked.length == 0) {
				return;
			}
			File firstShiked = allShiked[0];
			String firstPart = firstShiked.getAbsolutePath();
			avatarView.loadBackgroundFromFile(firstPart);
		}
	}

	/**
	 * Play-source counterpart of loadRecordPreview, called on entering the done state.
	 */
	final void loadPlayPreview() {
		if (playSourceUrl.equalsIgnoreCase(playUrl)) {
			avatarView.showPlayStill();
		} else {
			String dir = getMimoDirFor(playSourceUrl);
			File[] allShiked = new File(dir).listFiles();
			if (allShiked == null || allShiked.length == 0) {
				return;
			}
			File firstShiked = allShiked[0];
			String firstPart = firstShiked.getAbsolutePath();
			avatarView.loadBackgroundFromFile(firstPart);
		}
	}

	/**
	 * The defaults are the constants themselves, so until onPickSelected runs, the bundled
	 * animations are used and mimoId is 999.
	 */
	private String recordSourceUrl = recordUrl;
	private String playSourceUrl = playUrl;
	private String mimoId = defaultMimoId;

	/**
	 * The bkUrl constant maps to the bundled drawable, and any other URL to a file with the same
	 * name already in the mimo directory. If that file is missing or does not decode, the image
	 * stays as it was, but selectedBkUrl is still updated and later sent to the publish screen.
	 */
	@Override
	public void onItemClick(View v, String bkirl) {
		chooseFragment.selectBackground(v);
		selectedBkUrl = bkirl;
		if (selectedBkUrl.equalsIgnoreCase(bkUrl)) {
			bkImage.setImageResource(R.drawable.mimo_bg_default);
		} else {
			String mimoDir = MediaUtils.getDalmeliaDir(this)
					+ "mimo" + File.separator;
			MediaUtils.ensureDir(mimoDir);

			String fileName = CommonUtils.getFileName(selectedBkUrl);
			String path = mimoDir + fileName;
			File shikingOne = new File(path);

			if (shikingOne.isFile()) {
				Bitmap bmp = BitmapLoader.loadFile(path);

				if (bmp != null) {
					bkImage.setImageBitmap(bmp);
				}
			}
		}
	}

	/**
	 * Stores the avatar's sources and id, then refreshes the still; the mimoId parameter shadows
	 * the field, hence this.mimoId.
	 */
	@Override
	public void onPickSelected(View v, String rUrl, String pUrl,
			String avatarUrl, String mimoId) {
		recordSourceUrl = rUrl;
		playSourceUrl = pUrl;
		selectedAvatarUrl = avatarUrl;
		this.mimoId = mimoId;
		chooseFragment.selectAvatar(v);
		loadRecordPreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCodeCanceled is 0, the same as Activity.RESULT_CANCELED, which also comes back
		// when the publish screen closes without setting a result, so in that case this screen
		// closes too.
		if (requestCode == publishRequestCode
				&& resultCode == resultCodeCanceled) {
			finishActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.layout_cancel:
		case R.id.btn_cancel:
			handleBack();
			break;
		// Leaves the picking steps; updateUi hides the fragment and shows the recorder.
		case R.id.btn_next_foredit:
			uiStatus = UiStatus.UISTATUS_CHOOSE_PRE_RECORD;
			updateUi();
			break;
		case R.id.btn_delete:
			showDeleteDialog();
			break;
		// Stops any playback, returns to the done state, then opens the publish screen. The
		// duration is sent as a string of whole seconds, 0 if it could not be read, and
		// selectedBkUrl is null if no background was ever picked.
		case R.id.btn_done:
			playing = false;
			if (player != null) {
				player.reset();
			}
			uiStatus = UiStatus.UISTATUS_CHOOSE_RECORD_DONE;
			updateUi();
			Intent publishIntent = new Intent(this, MimoPulishActivity.class);
			publishIntent.putExtra("audio_path", getAudioPath());
			publishIntent.putExtra("duration", Integer.valueOf(getDurationSeconds()).toString());
			publishIntent.putExtra("mimoi_id", mimoId);
			publishIntent.putExtra("bk_url", selectedBkUrl);
			startActivityForResult(publishIntent, publishRequestCode);
			break;
		case R.id.btn_play:
			// prepare runs synchronously; any failure while setting up or starting shows a toast
			// and leaves uiStatus unchanged.
			preparePlayer();
			try {
				player.setDataSource(getAudioPath());
				player.prepare();
				player.seekTo(0);
				player.start();
				playing = true;
				uiStatus = UiStatus.UISTATUS_CHOOSE_PLAY;
				updateUi();
			} catch (Throwable t) {
				Toast.makeText(this, "放音失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.viewpager_activity);
		chooseFragment = (PickBackAndAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.choose_frag);
		
		handler = new Handler();

		// msPerPixel spreads the 15 s maximum over half the screen width using integer division,
		// e.g. width 1080 gives 15000 / 540 = 27; a half-width above 15000 px would give 0, hence
		// the clamp to 1.
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// the full recording time spans half of the screen width
		msPerPixel = maxRecordSeconds * 1000 / (metrics.widthPixels / 2);

		if (msPerPixel == 0) {
			msPerPixel = 1;
		}

		indicatorLayout = (RelativeLayout) findViewById(R.id.record_indicators);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
		recorderView = findViewById(R.id.recorder);
		playButton = (Button) findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);
		bindRecordTouch();

		avatarView = (FrameView) findViewById(R.id.mimo_avatar);
		indicatorSeparator = findViewById(R.id.indicator_separator);
		indicatorHeader = findViewById(R.id.indicator_header);
		indicatorBar = findViewById(R.id.indicator_bar);
		indicatorBk = findViewById(R.id.indicator_bk);
		indicatorText = (TextView) findViewById(R.id.tv_indicator);
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		RelativeLayout cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
		cancelLayout.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_next_foredit);
		nextButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		bkImage = (ImageView) findViewById(R.id.mimo_bk);
		
		// avatarView is already bound here, and with the default sources this shows the bundled
		// record still.
		loadRecordPreview();

		updateUi();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorSeparator
				.getLayoutParams();
		// Puts the separator at 40% of the width, e.g. 432 px on a 1080 px screen; stopRecording
		// compares the header's margin against it.
		params.leftMargin = (int) (metrics.widthPixels * 0.4f);
		indicatorSeparator.setLayoutParams(params);

		adjustLayoutHeights();

		// The indicator task first runs after 500 ms and then every 500 ms.
		startTimers();
		timer.schedule(indicatorTask, timerPeriodMs,
				timerPeriodMs);
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;

		releaseRecorder();
		releasePlayer();

		stopTimers();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Recorder and player are released whenever the screen leaves the foreground, and
		// resetRecorder and preparePlayer recreate them on next use; the timers keep running until
		// onDestroy.
		releaseRecorder();
		releasePlayer();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Views have real sizes only after layout, so this waits for the first focus gain, and
		// layoutAdjusted keeps it to one run. For example, a 1080 px image and a 120 px button
		// give a top margin of 540 - 60 = 480.
		if (hasFocus && !layoutAdjusted) {
			layoutAdjusted = true;

			/* Center the play button over the background image. */
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playButton
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = bkImage.getHeight() / 2 - playButton.getHeight() / 2;
			playButton.setLayoutParams(params);
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Serves fragments straight from the list it was given, keeping the reference, so changes to
	 * that list must be followed by notifyDataSetChanged.
	 */
	public static class MimoAvatarPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> avatarFragments;

		public MimoAvatarPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.avatarFragments = fragments;
		}

		public List<Fragment> getAvatarFragments() {
			return avatarFragments;
		}

		@Override
		public int getCount() {
			return avatarFragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return avatarFragments.get(index);
		}
	}

	/**
	 * Same as MimoAvatarPagerAdapter, over the picture fragments.
	 */
	public static class MimoPicPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> picFragments;

		public MimoPicPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.picFragments = fragments;
		}

		public List<Fragment> getPicFragments() {
			return picFragments;
		}

		@Override
		public int getCount() {
			return picFragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return picFragments.get(index);
		}
	}
}
