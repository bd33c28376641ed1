/*
 * Full-screen viewer for one image URL passed as big_url, showing a spinning progress indicator
 * and a percentage until the file loader delivers the bitmap. The loader calls back into this
 * ImageTarget. onFailure moves the shared state between loading codes 8 and 9 and the shown code
 * 10. onProgress updates the percentage only in state 8, and onBitmapLoaded sets the bitmap only
 * in state 10.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageTarget;

public class ActivityBigImage extends Activity implements ImageTarget{
	private ImageView bigImage;
	private ImageView progressView;
	private TextView loadingText;
	private TextView progressNumText;
	String bigUrl;
	private ImageLoader imageLoader;
	private Animation loadingAnimation;
	private LinearInterpolator interpolator;
	// load state: 8 and 9 show the progress views, 10 shows the image
	private int state = 8;
	
	
	View rootView;
	private Handler handler = new BigImageHandler(this);
	@Override
	public ImageView getImageView() {
		return bigImage != null ? bigImage:null;
	}

	@Override
	public void onProgress(int p) {
		// Ignores values outside 0..100; e.g. 30 shows "30%" while state is 8.
		if(p <= 100 && p>= 0)
		{
			if(state == 8){
				progressNumText.setText(String.format("%d%%", p));
			}
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean change) {
		if(bitmap != null && state == 10)
		{
			bigImage.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onFailure(int s) {
		// Each case acts only when the state changes, so a repeated code leaves the spinner
		// running as it is.
		switch (s) {
		case 8:
			if(state != s)
			{
				setLoadingVisibility(View.VISIBLE);
				bigImage.setVisibility(View.GONE);
				state = 8;
			}
			
			break;
		case 9:
			if(state != s)
			{
				setLoadingVisibility(View.VISIBLE);
				bigImage.setVisibility(View.GONE);
				state = 9;
			}
			
			break;
		case 10:
			if(state != s)
			{
				setLoadingVisibility(View.INVISIBLE);
				bigImage.setVisibility(View.VISIBLE);
				state = 10;
			}
			break;
		default:
			break;
		}
	}
	
	public void setLoadingVisibility(int visible)
	{
		progressNumText.setVisibility(visible);
		loadingText.setVisibility(visible);
		// Only INVISIBLE clears the spinner animation; any other value restarts it.
		if(visible == View.INVISIBLE)
		{
			progressView.clearAnimation();
		}else{
			progressView.startAnimation(loadingAnimation);
		}
		progressView.setVisibility(visible);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replyinfo_image);
		
		Bundle bunddle=this.getIntent().getExtras(); 
		bigUrl = bunddle.getString("big_url");
		// finish() does not return from onCreate, so the setup below still runs.
		if(bigUrl == null ||  bigUrl.length() <= 0)
		{
			finish();
		}
		
		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.round_loading);
		interpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(interpolator);
		
		bigImage = (ImageView)findViewById(R.id.img);
		loadingText = (TextView)findViewById(R.id.tv_loading);
		progressView = (ImageView)findViewById(R.id.progress);
		progressNumText = (TextView)findViewById(R.id.progress_num);
	
		progressView.startAnimation(loadingAnimation);
		rootView = findViewById(R.id.layout_main);
		imageLoader = CommonUtils.getFileLoader();
		// Shows 0% before the load starts, since state begins at 8.
		onProgress(0);
		imageLoader.loadImageAndRecycle(bigUrl, this, handler);
		// Clicks anywhere on the root view go to BigImageCloseListener.
		rootView.setOnClickListener(new BigImageCloseListener(this));
	}

	

	

}
