/*
 * Screen for composing a text post over a background picture. The user types into an EditText, and
 * the text is shown in an outlined StrokeText over the image. Toolbar actions cycle text styles,
 * open a picture picker or open a location chooser, and their results return through
 * onActivityResult keyed by picRequestCode and locRequestCode. Random-picture state is shared with
 * the FontManager singleton and is reset when the typed text changes and when the screen is
 * destroyed. Sizes that depend on layout are set on the first window focus, once the views have
 * been measured.
 */
package com.dalmelia.weimicreate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.location.LocationService;
import com.dalmelia.newreplyedit.ResizeRelativeLayoutForEdit;
import com.dalmelia.videorecorder.HandlerCallbackAdapter;

import java.io.File;
import java.util.ArrayList;

public class NewDalmeliaCreate extends Activity implements View.OnClickListener {
	ResizeRelativeLayoutForEdit rootLayout;
	ImageView bgImageView;
	StrokeText strokeTextView;
	LinearLayout toolbar;
	Button locationButton;
	RelativeLayout headerLayout;
	RelativeLayout textContainer;
	EditText editText;
	String picUrl = "";
	TextView wordView;
	String text = "";
	private boolean firstFocus = true;

	ArrayList<FontStyle> styleList;
	private Button cancelButton;
	private Button nextButton;
	private Button nextEditButton;
	/**
	 * Index of the current text style in styleList. The font action increments it, and applyStyle
	 * wraps it back to 0.
	 */
	int fontIndex = 0;
	String draftText = "";
	String replayId = "";
	GestureDetector gestureDetector;
	/**
	 * Position in locationNames shown on locationButton. It is sent to the location chooser and
	 * replaced by the chooser's result.
	 */
	int locIndex = 0;
	boolean pendingFlag = false;
	double lat = 0;
	double lon = 0;
	boolean destroyed = false;
	String office = "";
	private String zhuanti = "";
	String pindaoid = "";
	private ImageView bgMaskView;
	private String pindaoString = "";
	boolean pendingBgUpdate = false;
	private Bitmap bgBitmap;
	private Handler handler;
	private String picPath;
	/**
	 * Request codes that tell onActivityResult which screen returned.
	 */
	public static int picRequestCode = 10;
	public static int locRequestCode = 11;
	/**
	 * Counter of random-picture requests. openRandomPicker copies it into FontManager.index, and
	 * it resets to 0 when the text changes.
	 */
	private int randomIndex = 0;
	RelativeLayout guideOverlay;
	RelativeLayout instructionView;
	private String locationName = null;
	ArrayList<String> locationNames = new ArrayList<String>();
	boolean isZipai = false;
	/**
	 * Fixed view id for the guide icon, so the guide text can be placed BELOW it.
	 */
	static final int guideIconId = 1005;

	/**
	 * Decodes filePath subsampled, centre-crops it to the aspect ratio of the visible area under
	 * the header, and scales it to exactly that size. It also writes a JPEG copy to tmp_bg.jpg in
	 * the app's media directory. Returns null if decoding fails or memory runs out, and the caller
	 * then keeps the current background.
	 */
	private Bitmap loadScaledBackground(String filePath) {
		pendingBgUpdate = true;
		System.gc();
		ImageSize size = BitmapLoader.readBounds(filePath);
		int w = size.width;
		int h = size.height;
		Bitmap origbitmap = null;
		int factor = 1;
		View contentView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		Rect contentFrame = new Rect();
		contentView.getWindowVisibleDisplayFrame(contentFrame);
		Rect decorFrame = new Rect();
		Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(decorFrame);
		int y = decorFrame.top;
		int fixW = contentFrame.width();
		// The target height is the visible content bottom minus the window's top inset and the
		// header height.
		int fixH = contentFrame.bottom - y - headerLayout.getHeight();
		// Doubles the sample factor until the sampled height drops below 960. For example, h=3000
		// goes 1→2→4, stopping because 3000/4=750.
		while ((h / factor) >= 960) {
			factor *= 2;
		}
		origbitmap = BitmapLoader.loadFileSampled(filePath, factor);

		Bitmap newbitmap = null;
		String dirPath = MediaUtils.getDalmeliaDir(this);
		final String tempPhotoName = dirPath + "tmp_bg.jpg";
		if (origbitmap != null) {
			int orig_w = origbitmap.getWidth();
			int orig_h = origbitmap.getHeight();
			int newX = 0;
			int newY = 0;
			int newW = orig_w;
			int newH = orig_h;
			// An image taller than the target ratio loses rows at the top and bottom; otherwise it
			// loses columns at the left and right. Both crops are centred.
			if (((float) orig_h) / orig_w >= ((float) fixH) / fixW) {
				newH = Math.min((fixH * orig_w / fixW), orig_h);
				newY = (orig_h - newH) / 2;
				try {
					Bitmap crop = Bitmap.createBitmap(origbitmap, newX, newY,
							newW, newH);
					newbitmap = Bitmap.createScaledBitmap(crop, fixW, fixH,
							false);
					com.dalmelia.CommonUtils.saveBitmapAsJpeg(newbitmap,
							tempPhotoName);
				} catch (OutOfMemoryError e) {
					newbitmap = null;
				}
			} else {
				// Example: a 750x1000 image into 720x1100 takes this branch because 1.33 < 1.53.
				// newW = min(720*1000/1100, 750) = 654, and newX = (750-654)/2 = 48.
				newW = Math.min((fixW * orig_h / fixH), orig_w);
				newX = (orig_w - newW) / 2;
				try {
					Bitmap crop = Bitmap.createBitmap(origbitmap, newX, newY,
							newW, newH);
					newbitmap = Bitmap.createScaledBitmap(crop, fixW, fixH,
							false);
					com.dalmelia.CommonUtils.saveBitmapAsJpeg(newbitmap,
							tempPhotoName);
				} catch (OutOfMemoryError e) {
					newbitmap = null;
				}
			}

		}

		return newbitmap;
	}

	/**
	 * Applies styleList[index] to strokeTextView. An index past the end wraps to 0 and resets
	 * fontIndex, so the next font click lands on 1. The style fields are used as follows: x is the
	 * text size, shadowColor and textColor are the stroke and fill colours, and shadowOffsetX is
	 * the stroke width. lineSpacing is a fraction of the background width used as the max width,
	 * and fontSize is the shadow radius, drawn in strokeColor.
	 */
	private void applyStyle(int index) {

		if (index >= styleList.size()) {
			index = 0;
			fontIndex = 0;
		}
		strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				styleList.get(index).x);
		strokeTextView.setLineSpacing(styleList.get(index).letterSpacing,
				styleList.get(index).scale);
		strokeTextView.setColors(styleList.get(index).shadowColor,
				styleList.get(index).textColor);
		strokeTextView.setStrokeWidth2(styleList.get(index).shadowOffsetX);
		strokeTextView.setTypeface(styleList.get(index).typeface,
				android.graphics.Typeface.BOLD);
		// Reads the laid-out width, so before layout the max width would become 0.
		int width = bgImageView.getWidth();
		strokeTextView.setMaxWidth((int) (width * styleList.get(index).lineSpacing));
		strokeTextView
				.setShadowLayer(styleList.get(index).fontSize, 0, 0, styleList
						.get(index).strokeColor);
	}

	/**
	 * The first picture is set directly. Later calls cross-fade over 800 ms through a two-layer
	 * TransitionDrawable with ids 0 and 1: layer 0 gets the picture currently shown and layer 1
	 * the new one.
	 */
	private void setBackgroundWithFade(Bitmap bitmap) {
		Drawable from = bgImageView.getDrawable();
		if (from == null) {
			bgImageView.setImageBitmap(bitmap);
		} else {

			TransitionDrawable transition = null;
			BitmapDrawable bitmapDrawable = null;
			if (from instanceof TransitionDrawable) {
				transition = (TransitionDrawable) from;
				// The previous new picture sits in layer 1, so it becomes the starting layer of
				// the next fade.
				bitmapDrawable = (BitmapDrawable) transition
						.findDrawableByLayerId(transition.getId(1));
			} else if (from instanceof BitmapDrawable) {
				bitmapDrawable = (BitmapDrawable) from;
			}
			if (transition == null) {
				transition = new TransitionDrawable(new Drawable[] {
						bitmapDrawable, new BitmapDrawable(bitmap) });
				transition.setId(0, 0);
				transition.setId(1, 1);
				transition.setCrossFadeEnabled(true);
				bgImageView.setImageDrawable(transition);
			} else {
				transition.setDrawableByLayerId(transition.getId(0),
						bitmapDrawable);
				transition.setDrawableByLayerId(transition.getId(1),
						new BitmapDrawable(bitmap));
			}
			transition.startTransition(800);
		}
	}

	/**
	 * Passing true swaps the rendered text for the EditText, seeded with the current text and the
	 * cursor at the end. It also brings up the keyboard, shows the edit-done button and darkens
	 * the background with a translucent black mask, but only when a picture is loaded. Passing
	 * false reverses this and copies the edited text into strokeTextView.
	 */
	void setEditMode(boolean editing) {
		if (editing) {
			textContainer.setVisibility(View.INVISIBLE);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			CharSequence currentText = strokeTextView.getText();
			editText.setText(currentText);
			editText.setSelection(currentText.length());
			InputMethodManager inputMethodManager = (InputMethodManager) editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the current keyboard state rather than forcing it open.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			nextButton.setVisibility(View.INVISIBLE);
			nextEditButton.setVisibility(View.VISIBLE);
			wordView.setVisibility(View.VISIBLE);
			if (bgBitmap != null) {
				bgMaskView.setBackgroundColor(0xA0000000);
			}
		} else {
			bgMaskView.setBackgroundColor(0);
			editText.setVisibility(View.INVISIBLE);
			wordView.setVisibility(View.INVISIBLE);
			InputMethodManager inputMethodManager = (InputMethodManager) editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(), 0);
			String newText = editText.getText().toString();
			// A changed text, compared ignoring case, clears the random-picture state shared in
			// FontManager, so random picks start again from 0.
			if (!text.equalsIgnoreCase(newText)) {
				randomIndex = 0;
				FontManager.getInstance().fontNames = null;
				FontManager.getInstance().wordList.clear();
				FontManager.getInstance().index = 0;
			}
			text = newText;
			strokeTextView.setText(text);
			if (!textContainer.isShown()) {
				textContainer.setVisibility(View.VISIBLE);
			}
			if (!nextButton.isShown()) {
				nextButton.setVisibility(View.VISIBLE);
			}
			if (nextEditButton.isShown())
				nextEditButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Needs non-empty text; otherwise it shows a toast. With bIndex true, FontManager.index takes
	 * randomIndex, which then advances (2 stays 2 in FontManager, and randomIndex becomes 3). With
	 * false, randomIndex is taken back from FontManager.index, which steps back by one. The result
	 * arrives under picRequestCode.
	 */
	final void openRandomPicker(boolean bIndex) {

		if (text.length() == 0) {
			Toast.makeText(this, "请输入您要发布的内容", Toast.LENGTH_LONG).show();
		} else {
			if (bIndex) {
				FontManager.getInstance().index = randomIndex++;
			} else {
				randomIndex = FontManager.getInstance().index;
				FontManager.getInstance().index--;
			}
			Intent intent = new Intent(this, DalmeliaCreatePicForChange.class);
			intent.putExtra("pic_type", "random");
			intent.putExtra("text", text);
			startActivityForResult(intent, picRequestCode);
		}
	}

	/**
	 * Runs only on Honeycomb and later. The guid_one flag is committed before the view is built,
	 * so the guide appears once even if it is never dismissed.
	 */
	@SuppressLint("CommitPrefEdits")
	private void showGuideOne() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			SharedPreferences preferences = getSharedPreferences("create_guid",
					Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("guid_one", true);
			editor.commit();
			LayoutInflater mLinf = LayoutInflater.from(this);

			instructionView = (RelativeLayout) mLinf.inflate(
					R.layout.instruction_create, null);
			if ((instructionView != null) && (rootLayout != null)) {
				rootLayout.addView(instructionView);
				RelativeLayout layout = (RelativeLayout) instructionView
						.findViewById(R.id.inst_layout);
				ImageView dot = (ImageView) instructionView
						.findViewById(R.id.dot);
				ImageView line = (ImageView) instructionView
						.findViewById(R.id.line);
				RelativeLayout maskLayout = (RelativeLayout) instructionView
						.findViewById(R.id.layout_mask);
				// The intro animation starts one second after the overlay is added.
				handler.postDelayed(new IntroAnimation(this, maskLayout, dot,
						line, layout), 1000);
				TextView btnClose = (TextView) instructionView
						.findViewById(R.id.tv_ok);
				btnClose.setOnClickListener(new ClearButtonClickListener(this));
			}

		}
	}

	/**
	 * Guide flags live in the create_guid preferences and default to false, meaning not yet shown.
	 */
	private boolean isGuideOneShown() {
		SharedPreferences preferences = getSharedPreferences("create_guid",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("guid_one", false);
	}

	private boolean isGuideTwoShown() {
		SharedPreferences preferences = getSharedPreferences("create_guid",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("guid_two", false);
	}

	private void initCoordinates() {
		lat = FontManager.getInstance().getLatitude(this);
		lon = FontManager.getInstance().getLongitude(this);
	}

	/**
	 * True only for a non-empty picUrl, which onActivityResult clears when the picker returns
	 * none.
	 */
	final boolean hasPicUrl() {
		if (picUrl != null && picUrl.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds each coordinate from an integer part plus a hundredths part, then negates both. For
	 * example, base 38 and decimal 45 give lat = -38.45.
	 */
	final void setRandomCoordinates() {
		int latBase = MediaUtils.randomInt(37, 39);
		int lonBase = MediaUtils.randomInt(115, 117);
		int latDecimal = MediaUtils.randomInt(1, 99);
		int lonDecimal = MediaUtils.randomInt(1, 99);
		lat = latBase + latDecimal / 100.0;
		lon = lonBase + lonDecimal / 100.0;
		lat = -lat;
		lon = -lon;
	}

	/**
	 * Leaves edit mode first so the picker receives the current text.
	 */
	private void openCloseablePicker() {
		setEditMode(false);
		Intent intent = new Intent(this, DalmeliaCreatePicForChange.class);
		intent.putExtra("pic_type", "hasclose");
		intent.putExtra("text", text);
		startActivityForResult(intent, picRequestCode);
	}

	/**
	 * Builds the swipe-hint overlay in code: a 200x170 dp box centred on screen, holding a 78 dp
	 * icon with one line of text below it. Sizes are dp times density, so at density 2 the box is
	 * 400x340 px.
	 */
	@SuppressLint({ "NewApi", "CommitPrefEdits" })
	public void showGuideTwo() {
		float density = getResources().getDisplayMetrics().density;

		guideOverlay = new RelativeLayout(this);
		guideOverlay
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams layoutParams = null;
		RelativeLayout layoutText = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutTextParams = new RelativeLayout.LayoutParams(
				(int) (200 * density), (int) (170 * density));
		layoutTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutText.setBackgroundResource(R.drawable.btn_create_guid_bg);
		guideOverlay.addView(layoutText, layoutTextParams);
		ImageView guideIcon = new ImageView(this);
		RelativeLayout.LayoutParams layoutIconParams = new RelativeLayout.LayoutParams(
				(int) (78 * density), (int) (78 * density));
		layoutIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutIconParams.setMargins(0, (int) (20 * density), 0, 0);
		guideIcon.setId(guideIconId);
		guideIcon.setBackgroundResource(R.drawable.guide_create_slide);
		layoutText.addView(guideIcon, layoutIconParams);
		TextView guideText = new TextView(this);
		RelativeLayout.LayoutParams layoutTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutTextViewParams
				.addRule(RelativeLayout.BELOW, guideIconId);
		layoutTextViewParams.setMargins(0, (int) (18 * density), 0, 0);
		guideText.setText("向左滑动，更换背景图片");
		guideText.setSingleLine();
		guideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		guideText.setTextColor(getResources().getColor(R.color.white));
		guideText.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutText.addView(guideText, layoutTextViewParams);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added as extra content covering the whole window, above the existing layout.
		addContentView(guideOverlay, layoutParams);
		guideOverlay.setOnTouchListener(new ConsumeTouchListener(this));
		guideOverlay.setVisibility(View.VISIBLE);
		// Recorded as shown right away, so it appears a single time.
		SharedPreferences preferences = getSharedPreferences("create_guid",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("guid_two", true);
		editor.commit();
		// On Honeycomb and later the overlay fades in for 600 ms, holds for 2500 ms and fades out
		// for 600 ms, 3.7 s in all. Older versions show it with no animation.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AnimatorSet firstSet = new AnimatorSet();
			AnimatorSet secondSet = new AnimatorSet();
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(guideOverlay, "alpha",
					0, 1);
			anim1.setInterpolator(new AccelerateInterpolator());
			
			anim1.setDuration(600);
			// Alpha 1 to 1 changes nothing; it only provides the hold between the fades.
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(guideOverlay, "alpha",
					1, 1);
			anim2.setDuration(2500);

			ObjectAnimator anim3 = ObjectAnimator.ofFloat(guideOverlay, "alpha",
					1, 0);
			anim3.setInterpolator(new AccelerateInterpolator());
			anim3.setDuration(600);
			firstSet.play(anim1).before(anim2);
			secondSet.play(firstSet).before(anim3);
			 
			secondSet.start();
			secondSet.addListener(new AnimationEndListener(this));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 编辑内容如果为空，再次编辑
		if (editText.getText().length() == 0) {
			// Applies whichever screen returned, picker or chooser.
			setEditMode(true);
		}
		if (requestCode == picRequestCode) {
			if (data != null) {
				picPath = data.getStringExtra("picpath");
				String responsePicUrl = data.getStringExtra("picurl");
				// A missing or empty picurl clears picUrl, so hasPicUrl is false for a picture
				// that has only a local path.
				if ((responsePicUrl != null) && (responsePicUrl.length() > 0)) {
					picUrl = responsePicUrl;
				} else {
					picUrl = "";
				}
				if (picPath != null && picPath.length() > 0) {
					bgBitmap = loadScaledBackground(picPath);
					// The guides follow in order across picture results: guide one on the first,
					// guide two on a later one, each only once.
					if (bgBitmap != null) {
						setBackgroundWithFade(bgBitmap);
						if (!isGuideOneShown()) {
							showGuideOne();
						} else {
							if (!isGuideTwoShown()) {
								showGuideTwo();
							}
						}
					}

				}

			}
		} else if (requestCode == locRequestCode) {
			// The chooser returns its choice as the result code. RESULT_OK (-1), or any value
			// outside the list, falls back to 0.
			locIndex = resultCode;
			if (locIndex < 0 || locIndex >= locationNames.size()) {
				locIndex = 0;
			}
			locationButton.setText(locationNames.get(locIndex));
		}
	}

	/**
	 * The random, picture and font actions each respond to both the button and its surrounding
	 * layout.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_random:
		case R.id.layout_randombg:
			// Leaving edit mode stores the typed text in text, which openRandomPicker then checks.
			if (editText.getText().toString().length() != 0) {
				pendingBgUpdate = true;
				setEditMode(false);
				openRandomPicker(true);
			}
			break;
		case R.id.btn_pic:
		case R.id.layout_bg:
			openCloseablePicker();
			break;
		case R.id.btn_font:
		case R.id.layout_font:
			if (editText.getText().toString().length() != 0) {
				setEditMode(false);
				fontIndex++;
				applyStyle(fontIndex);
				// An explicit invalidate is needed because StrokeText's colour and stroke setters
				// only store values.
				strokeTextView.invalidate();
			}
			break;
		case R.id.btn_loc: {
			// The chooser opens only once location names exist; until then the button keeps its
			// placeholder text.
			if (locationNames.size() > 0) {
				setEditMode(false);
				Intent intent = new Intent(this, DalmeliaCreateChooseLoc.class);
				intent.putExtra("index", locIndex);
				startActivityForResult(intent, locRequestCode);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dalmelia_afterpic);
		Intent serviceIntent = new Intent(this, LocationService.class);
		startService(serviceIntent);
		locationName = new UserApi(this).getUserNumber();
		wordView = (TextView) findViewById(R.id.word);
		
		bgMaskView = (ImageView) findViewById(R.id.img_bg_mask);

		toolbar = (LinearLayout) findViewById(R.id.layoutbar);
		Intent intent = getIntent();
		String iReplayId = intent.getStringExtra("replayid");
		if (iReplayId != null && iReplayId.length() > 0)
			this.replayId = iReplayId;
		// The handler receives LoadingTask's callbacks and runs the delayed guide animation.
		handler = new MessageHandler(this);
		initCoordinates();
		rootLayout = (ResizeRelativeLayoutForEdit) findViewById(R.id.layout);
		bgImageView = (ImageView) findViewById(R.id.img_bg);
		strokeTextView = (StrokeText) findViewById(R.id.tv_stroke);

		office = intent.getStringExtra("office");
		if (office == null) {
			office = "";
		}
		zhuanti = intent.getStringExtra("gezi_huati");
		if (zhuanti == null) {
			zhuanti = "";
		}
		pindaoid = intent.getStringExtra("pindaoid");
		// Missing extras become empty strings, except pindaoid, which defaults to "0".
		if (pindaoid == null || pindaoid.length() == 0) {
			pindaoid = "0";
		}
		pindaoString = intent.getStringExtra("pindaostring");
		if (TextUtils.isEmpty(pindaoString)) {
			pindaoString = "";
		}
		isZipai = intent.getBooleanExtra("zipai", false);
		// When isZipai is set, a background update is pending from the start, any leftover
		// tmp_bg.jpg is deleted, and the random action is disabled.
		pendingBgUpdate = isZipai;
		if (isZipai) {
			String dirPath = MediaUtils.getDalmeliaDir(this);
			final String tempPhotoName = dirPath + "tmp_bg.jpg";
			File oldPic = new File(tempPhotoName);
			oldPic.delete();
		}
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.INVISIBLE);
		// styleList is FontManager's shared list. Style 0 is applied here except for the max
		// width, which waits for layout in onWindowFocusChanged.
		styleList = FontManager.getInstance().fontStyles;
		strokeTextView
				.setShadowLayer(styleList.get(0).fontSize, 0, 0, styleList
						.get(0).strokeColor);
		strokeTextView.setSingleLine(false);

		strokeTextView.setTypeface(styleList.get(0).typeface,
				android.graphics.Typeface.BOLD);
		strokeTextView.setLineSpacing(styleList.get(0).letterSpacing,
				styleList.get(0).scale);
		strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				styleList.get(0).x);
		strokeTextView.setColors(styleList.get(0).shadowColor,
				styleList.get(0).textColor);
		strokeTextView.setStrokeWidth2(styleList.get(0).shadowOffsetX);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextEditButton = (Button) findViewById(R.id.btn_next_foredit);
		nextEditButton.setOnClickListener(new InputClickListener(this));
		headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
		locationButton = (Button) findViewById(R.id.btn_loc);
		locationButton.setOnClickListener(this);
		locationButton.setText("获取中...");
		
		Button randomButton = (Button) findViewById(R.id.btn_random);
		Button picButton = (Button) findViewById(R.id.btn_pic);
		Button fontButton = (Button) findViewById(R.id.btn_font);
		LinearLayout layoutrandom = (LinearLayout)findViewById(R.id.layout_randombg);
		LinearLayout layoutbg = (LinearLayout)findViewById(R.id.layout_bg);
		LinearLayout layoutfont = (LinearLayout)findViewById(R.id.layout_font);
		randomButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		fontButton.setOnClickListener(this);
		layoutrandom.setOnClickListener(this);
		layoutbg.setOnClickListener(this);
		layoutfont.setOnClickListener(this);
		
		if (isZipai) {
			randomButton.setEnabled(false);
			layoutrandom.setEnabled(false);
		}
		cancelButton.setOnClickListener(new CloseClickListener(this));
		RelativeLayout cancelLayout = (RelativeLayout)findViewById(R.id.layout_cancel);
		cancelLayout.setOnClickListener(new CancelClickListener(this));
        //添加取消按钮
		
		nextButton.setOnClickListener(new PublishClickListener(this));
		textContainer = (RelativeLayout) findViewById(R.id.rl_stext);
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(
				this));
		textContainer.setOnTouchListener(new ForwardTouchListener(this));
		rootLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
		editText = (EditText) findViewById(R.id.edit);
		// The zhuanti extra pre-fills the editor, and a non-empty one also changes the random and
		// font button backgrounds.
		editText.setText(zhuanti);
		if (!TextUtils.isEmpty(pindaoString)) {
			String hint = "在“" + pindaoString + "”中\n写下你想说的话";
			editText.setHint(hint);
		}
		editText.setSelection(editText.getText().length());
		if((zhuanti!=null)&&( zhuanti.length()>0))
		{
			 randomButton.setBackgroundResource(R.drawable.btn_create_random);
			 fontButton.setBackgroundResource(R.drawable.btn_create_font);
		}
		editText.setOnFocusChangeListener(new FocusChangeListener(this));
		editText.addTextChangedListener(new TextLimitWatcher(this, randomButton, fontButton));
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
		
	}

	/**
	 * Clears FontManager's shared random-picture state so the next compose screen starts from
	 * scratch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		FontManager.getInstance().index = 0;
		FontManager.getInstance().wordList.clear();
		FontManager.getInstance().fontNames = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = false;
		// Each back press dismisses one guide overlay if one is showing. The screen finishes only
		// when no guide is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((instructionView != null) && (instructionView.isShown())) {
				instructionView.setVisibility(View.INVISIBLE);
				instructionView = null;
			} else if ((guideOverlay != null) && (guideOverlay.isShown())) {
				guideOverlay.setVisibility(View.INVISIBLE);
				guideOverlay = null;
			} else {
				finish();
				overridePendingTransition(R.anim.userinfo_left_in,
						R.anim.userinfo_right_out);
			}
			used = true;
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs only on the first focus gain, when views already have their measured sizes.
		if (hasFocus && firstFocus) {
			LoadingTask loadingTask = new LoadingTask(this);
			loadingTask.start(new HandlerCallbackAdapter(handler));
			firstFocus = false;

			int width = textContainer.getWidth();
			// The max width is style 0's fraction of the container width, and the max height is
			// the container height.
			strokeTextView.setMaxWidth((int) (width * styleList.get(0).lineSpacing));
			strokeTextView.setMaxHeight(textContainer.getHeight());
			// When isZipai is set, the screen goes straight to the picture picker.
			if (isZipai) {
				openCloseablePicker();
			}
		}

	}
}
