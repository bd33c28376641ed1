/*
 * Full-screen viewer that shows either an image from a URL or one found by topic id, with a
 * progress indicator until it loads. onCreate builds a root layout around the inflated content
 * plus a close button and reads big_url and tid from the intent. It then starts one of two loads:
 * ReplyInfoTask when tid is positive, otherwise the file loader with this activity as its
 * ImageTarget. The loader drives the shared state field through onFailure, which toggles the
 * progress views and the image, while onProgress and onBitmapLoaded act only in matching states.
 * applyTextStyle styles the overlaid text from bigImageInfo, which must be set before it runs.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

public class AcitivtyChatHeadBigImage extends Activity implements ImageTarget{
	private ImageView bigImage;
	private ImageView progressView;
	private TextView loadingText;
	private TextView progressNumText;
	String bigUrl;
	ImageLoader imageLoader;
	private Animation loadingAnimation;
	private LinearInterpolator interpolator;
	// load state: 8 and 9 show the progress views, 10 shows the image
	private int state = 8;
	private int tid;
	ReplyDetail bigImageInfo;
	StrokeText strokeText;
	/**
	 * Created at field initialisation and passed to both the loader and ReplyInfoTask.
	 */
	Handler handler = new ChatHeadImageHandler(this);
	RelativeLayout rootLayout;
	View contentView;
	
	@Override
	public ImageView getImageView() {
		// Returns null until onCreate has looked up the image view.
		return bigImage != null ? bigImage:null;
	}

	@Override
	public void onProgress(int p) {
		// Values outside 0..100 are ignored, and the percentage changes only while state is 8;
		// e.g. 45 shows "45%".
		if(p <= 100 && p>= 0)
		{
			if(state == 8){
				progressNumText.setText(String.format("%d%%", p));
			}
		}
	}
	
	public void loadPostImage(int pid,int reply_pid)
	{
		// Non-positive ids start no request. The current longitude and latitude from FontManager
		// are passed along with the ids.
		if(pid > 0){
			new ReplyInfoTask(handler,this, pid,reply_pid,
					FontManager.getInstance().getLongitude(MyApplication.getInstance()), 
					FontManager.getInstance().getLatitude(MyApplication.getInstance())).execute("Post");
		}
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean change) {
		// A bitmap that arrives before the state reaches 10 is dropped, not kept for later.
		if(bitmap != null && state == 10)
		{
			bigImage.setImageBitmap(bitmap);
		}
	}
	
	public void applyTextStyle(boolean shadow)
	{
		int textStyle = 0;
		// The avatar serves as the font key; when it is absent or indexOfFont returns a negative
		// index, style 0 is used.
		if(bigImageInfo.getAvatar() != null)
		{
			textStyle = FontManager.getInstance().indexOfFont(bigImageInfo.getAvatar());
		}
		if(textStyle < 0)
		{
			textStyle = 0;
		}
		
		// Without shadow the radius is 0, which keeps the style's shadow colour but draws no
		// shadow.
		if(shadow)
		{
			strokeText.setShadowLayer(FontManager.getInstance().fontStyles.get(textStyle).shadowRadius, 0, 0, FontManager.getInstance().fontStyles.get(textStyle).shadowColor);
		}else{
			strokeText.setShadowLayer(0, 0, 0, FontManager.getInstance().fontStyles.get(textStyle).shadowColor);
		}
		
		int maxWidth[] = new int[2];
		CommonUtils.getBannerSize(maxWidth);
		
		// Max width is the style's scale times the first entry filled by getBannerSize; e.g. scale
		// 0.5 on 720 gives 360. The second entry caps the height.
		strokeText.setMaxWidth((int)(FontManager.getInstance().fontStyles.get(textStyle).scale * maxWidth[0]));
		strokeText.setMaxHeight(maxWidth[1]);
		
		
		strokeText.setTypeface(FontManager.getInstance().fontStyles.get(textStyle).typeface,Typeface.BOLD);
		strokeText.setLineSpacing(FontManager.getInstance().fontStyles.get(textStyle).letterSpacing,FontManager.getInstance().fontStyles.get(textStyle).lineSpacing);
		
		strokeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,FontManager.getInstance().fontStyles.get(textStyle).fontSize);
		strokeText.setStroke(FontManager.getInstance().fontStyles.get(textStyle).strokeWidth, FontManager.getInstance().fontStyles.get(textStyle).strokeColor);
		strokeText.setStrokeWidth2(FontManager.getInstance().fontStyles.get(textStyle).strokeWidth);
		strokeText.setText(bigImageInfo.getContent());
		strokeText.invalidate();
	}

	@Override
	public void onFailure(int s) {
		// Switches on load state codes, not only failures. Each case acts only when the state
		// changes, so repeating a code does not restart the animation; because state starts at 8,
		// a first call with 8 does nothing.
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
		// Only INVISIBLE stops the spinner; VISIBLE or GONE restarts it.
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
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The content spans the full screen size in pixels and is centred in the root layout.
		int w =(int)(dm.widthPixels * 1.0);
		int h =(int)(dm.heightPixels * 1.0);
		rootLayout = new RelativeLayout(this);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_replyinfo_image, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(contentView,params);
		
		Button closeBtn = new Button(this);
		closeBtn.setBackgroundResource(R.drawable.btn_chatheadbigimage_selector);
		
		// The close button is 23 dp square and sits 10 dp from the top and right edges; at density
		// 2 that is 46 pixels with 20-pixel margins.
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				(int)(dm.density *  23.0f),
				(int)(dm.density *  23.0f));
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.setMargins(0, (int)(dm.density *  10.0f), 
				(int)(dm.density *  10.0f), 0);
		rootLayout.addView(closeBtn,btnParams);
		
		
		RelativeLayout.LayoutParams rootparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// addContentView is used without any setContentView call, so the root layout makes up the
		// whole content.
		addContentView(rootLayout, rootparams);
		
		Bundle bunddle=this.getIntent().getExtras(); 
		bigUrl = bunddle.getString("big_url");
		tid = bunddle.getInt("tid",0);
		// The activity closes only when there is neither a usable URL nor a positive tid. finish()
		// does not end this method, so the setup below still runs.
		if((bigUrl == null ||  bigUrl.length() <= 0) && tid <=0)
		{
			Toast.makeText(this, "该图片信息不存在", Toast.LENGTH_LONG).show();
			finish();
		}
		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.round_loading);
		interpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(interpolator);
		
		bigImage = (ImageView)contentView.findViewById(R.id.img);
		loadingText = (TextView)contentView.findViewById(R.id.tv_loading);
		progressView = (ImageView)contentView.findViewById(R.id.progress);
		progressNumText = (TextView)contentView.findViewById(R.id.progress_num);
	
		progressView.startAnimation(loadingAnimation);
		imageLoader = CommonUtils.getFileLoader();
		// Shows 0% at once, since state starts at 8.
		onProgress(0);
		strokeText = (StrokeText)contentView.findViewById(R.id.tv_text);
		
		closeBtn.setOnClickListener(new FinishClickListener(this));
		rootLayout.setOnClickListener(new ChatHeadBigImageCloseListener(this));
		
		// A positive tid takes precedence over big_url.
		if(tid > 0)
		{
			loadPostImage(tid,0);
		}else{
			imageLoader.loadImageAndRecycle(bigUrl, this, handler);
		}
	}

	

	

}
