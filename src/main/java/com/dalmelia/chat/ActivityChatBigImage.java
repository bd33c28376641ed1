/*
 * Full-screen viewer for one chat image, given by the big_url and big_path extras. A local file
 * that exists at big_path is decoded and shown at once. Otherwise a scaled placeholder is shown
 * while the image loader fetches big_url and reports back through the ImageTarget callbacks and
 * BigImageLoadHandler. onFailure also switches between the loading, failure and image states, and
 * onBitmapLoaded accepts a bitmap only in the image state. A short tap anywhere, or Back, closes
 * the viewer with a slide animation.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageTarget;

import java.io.File;

public class ActivityChatBigImage extends Activity implements ImageTarget {

	String bigUrl;
	private String bigPath;
	private Bitmap bigBitmap;
	private ImageLoader imageLoader;
	private Animation progressAnimation;
	View mainLayout; 
	private ViewTreeObserver treeObserver;
	int lastMode; 
	/**
	 * The state starts as loading, which lets onProgress write percentages until onFailure moves
	 * it elsewhere.
	 */
	private int viewState = STATE_LOADING;
	private final static int STATE_LOADING = 8;
	private final static int STATE_FAILURE = 9;
	private final static int STATE_IMG = 10;
	private ImageView progressView;
	ChatBigImageZoom zoomImage;
	private TextView loadingText; 
	private TextView progressNumText;
	
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * Tap tracking: ACTION_DOWN sets these, and a large move or the closing tap clears them.
	 */
	private boolean touchPending = false;
	private long touchDownTime = 0;
	private int touchDownX = 0; 
	private int touchDownY = 0; 
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		switch (ev.getAction()){
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release or cancel within 100 ms of ACTION_DOWN closes the viewer. A slower release
			// leaves touchPending set until the next down resets it.
			if (touchPending == true){
				if (System.currentTimeMillis() - touchDownTime < 100){ // short tap fire the click event
					touchPending = false;
					touchDownTime = 0;
					finishWithAnimation();
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			touchPending = true;
			touchDownX = (int)ev.getX();
			touchDownY = (int)ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int)ev.getX();
			int y = (int)ev.getY();
			// Both axes must move more than 20 px, so a 30 px purely horizontal swipe keeps the
			// tap pending.
			if (touchPending == true && Math.abs(x - touchDownX) > 20 && Math.abs(y - touchDownY) > 20){ // moving cancels the click event
				touchDownTime = 0;
				touchPending = false;
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so the zoom view still gets touches that are also counted
		// as taps here.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Built as a field with this activity, so it exists before onCreate hands it to the loader.
	 */
	private Handler handler = new BigImageLoadHandler(this);
	
	
	@Override 
	public void onBackPressed(){
		finishWithAnimation();
	}
	
	
	private void finishWithAnimation(){
		finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_big_image);
		Bundle inData = getIntent().getExtras();
		bigUrl = inData.getString("big_url");
		bigPath = inData.getString("big_path");
		// finish() does not end onCreate, so the view setup below still runs after an early
		// finish.
		if (bigPath != null && bigPath.length() > 0) {
			File oriImage = new File(bigPath);
			if (oriImage != null && oriImage.exists()){
				bigBitmap = CommonUtils.decodeFileSampled(this, bigPath, 0);
			}
			else{
				bigBitmap = null;
				if (bigUrl == null || bigUrl.length() <= 0 || bigUrl.length() == 0){
					finishWithAnimation();
				}
			}
		}
		else
			if (bigUrl == null || bigUrl.length() == 0){
				finishWithAnimation();
			}

		progressAnimation = CommonUtils.getRoundLoadingAnimation();

		
		zoomImage =  (ChatBigImageZoom) findViewById(R.id.img);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		progressView = (ImageView) findViewById(R.id.progress);
		progressNumText = (TextView) findViewById(R.id.progress_num);
		progressView.startAnimation(progressAnimation);
		mainLayout = findViewById(R.id.layout_main);
		imageLoader = CommonUtils.getFileLoader();
		// Shows 0% because viewState is still loading at this point.
		onProgress(0);
		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		

		zoomImage.setHostActivity(this);
		if (bigBitmap == null){
			// Until the download arrives, a cached bitmap from CommonUtils is scaled to the screen
			// as a placeholder.
			zoomImage.setImageBitmap(CommonUtils.scaleBitmapWithContext(this, CommonUtils.getCachedBitmap(1), screenWidth, screenHeight));
		}
		else{
			// A decoded local file jumps to 100% and then to the image state, which hides the
			// progress views.
			onProgress(100);
			onFailure(STATE_IMG);
			zoomImage.setImageBitmap(bigBitmap);
		}
		
		treeObserver = zoomImage.getViewTreeObserver();
		treeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));		
		
		if (bigBitmap == null){
			// The download starts last, after the views, screen size and placeholder are ready,
			// because results come back through this object and its handler.
			imageLoader.loadImageAndRecycle(bigUrl, this, handler);
		}
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
	}

	@Override
	public ImageView getImageView() {
		return zoomImage != null?zoomImage:null;
	}

	@Override
	public void onProgress(int progress) {
		// Values outside 0 to 100 are dropped. The label changes only while loading, so progress
		// arriving after the image state leaves it as it is.
		if (progress > 100 || progress < 0){
			return;
		}
		if (viewState == STATE_LOADING)
		{
			progressNumText.setText(String.format("%d%%", progress));
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap newBitmap, boolean isFromCach) {
		// A bitmap that arrives in the loading or failure state is dropped. So is one whose
		// scaling throws, including out-of-memory errors, since Throwable is caught.
		if (newBitmap == null || viewState != STATE_IMG){
			return ;
		}
		Bitmap newWidthBitmap = null;
		try{
			newWidthBitmap = CommonUtils.scaleBitmapWithContext(this, newBitmap, screenWidth, screenHeight);
		}
		catch (Throwable t){
			return;
		}
		zoomImage.setImageBitmap(newWidthBitmap);
	}

	@Override
	public void onFailure(int failure) {
		// Each branch acts only on a real change of state, so repeated calls do not restart the
		// spinner.
		switch (failure) {
		case STATE_LOADING:
			if (viewState != STATE_LOADING){
				setProgressVisible(View.VISIBLE);
				zoomImage.setVisibility(View.GONE);
				viewState = STATE_LOADING;
			}
			break;
		case STATE_FAILURE:
			if (viewState != STATE_FAILURE){
				setProgressVisible(View.VISIBLE);
				zoomImage.setVisibility(View.GONE);
				viewState = STATE_FAILURE;
			}
			break;
		case STATE_IMG:
			if (viewState != STATE_IMG){
				setProgressVisible(View.INVISIBLE);
				zoomImage.setVisibility(View.VISIBLE);
				viewState = STATE_IMG;
			}	
			break;
		default:
			break;
		}
	}
	
	/**
	 * INVISIBLE stops the spinner. Any other value, GONE included, restarts it before the
	 * visibility is applied.
	 */
	public void setProgressVisible(int visible){
		progressNumText.setVisibility(visible);
		 loadingText.setVisibility(visible);
		
		 if (visible == View.INVISIBLE){
			 progressView.clearAnimation();
		 }
		 else{
			 progressView.startAnimation(progressAnimation);
		 }
		 progressView.setVisibility(visible);
	}
	
	
}
