/*
 * Compound view for one reply image. setState switches between three panels using INIT, FAIL and
 * SUCCESS: a circular progress with text, the bitmap, or an error panel. initView inflates
 * replyinfo_loadingimage into this layout and attaches a ReplyInfoImageClickListener for this view
 * to the error panel. setProgress and setImage act only in their matching state. Callers must
 * therefore switch to SUCCESS before calling setImage, or the bitmap is dropped, and progress that
 * arrives after FAIL or SUCCESS is ignored.
 */
package com.dalmelia.topicdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.homepagelistview.CircleProgress;

public class ReplyInfoImageView extends RelativeLayout {
	public final static int INIT    = 8;
	public final static int FAIL    = 9;
	public final static int SUCCESS = 10;
	
	private View loadingView;
	private ImageView image;
	private CircleProgress progress;
	private TextView textView;
	private View errorView;
	private Context context;
	/**
	 * The state starts at INIT but initView sets no visibilities, so a first setState(INIT)
	 * changes nothing and the inflated layout's own visibilities apply.
	 */
	private int state = INIT;
	/**
	 * Package-visible, and null until setListener is called.
	 */
	ImageViewCallback listener = null;
	
	public ReplyInfoImageView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public ReplyInfoImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		this.context = context;
		initView(context);
	}
	
	public ReplyInfoImageView(Context context, AttributeSet attrSet, int defStyle) {
		super(context, attrSet, defStyle);
		this.context = context;
		initView(context);
	}
	
	public int getState() {
		return this.state;
	}
	
	public void setProgress(int p) {
		// Values outside 0 to 100 are ignored; for example, 150 leaves the circle as it is.
		if(p <= 100 && p >= 0 && this.state == INIT)
		    this.progress.setProgress((float)p);
	}
	
	public void initView(Context context) {
		this.setBackgroundColor(getResources().getColor(R.color.bg_dark_blue));//设置为背景色
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
        int mWidth=dm.widthPixels;
        float mDensity=dm.density;
		
		loadingView = LayoutInflater.from(context).inflate(R.layout.replyinfo_loadingimage, null);
		image = (ImageView)loadingView.findViewById(R.id.img);
		progress = (CircleProgress)loadingView.findViewById(R.id.progress);
		textView = (TextView)loadingView.findViewById(R.id.tv_text);
		this.progress.setProgress(0.0F);
		this.errorView = loadingView.findViewById(R.id.layout_error);
		this.errorView.setOnClickListener(new ReplyInfoImageClickListener(this));
		this.addView(loadingView);
	}
	
	public void setImage(Bitmap bitmap) {
		if(bitmap != null && this.state == SUCCESS)
		    this.image.setImageBitmap(bitmap);
	}
	
	public void setListener(ImageViewCallback listener) {
		this.listener = listener;
	}
	
	public void setState(int state) {
		// Each branch does nothing when the state is unchanged; a value that matches no case, such
		// as 11, leaves both the views and the state as they are.
		switch(state) {
		case INIT:
			if(this.state != state) {
				this.progress.setVisibility(View.VISIBLE);
			    this.textView.setVisibility(View.VISIBLE);
		        this.image.setVisibility(View.GONE);
		        this.errorView.setVisibility(View.GONE);
		        this.state = INIT;
			}
			break;
		case FAIL:
			if(this.state != state) {
				this.progress.setVisibility(View.GONE);
	            this.textView.setVisibility(View.GONE);
	            this.image.setVisibility(View.GONE);
	            this.errorView.setVisibility(View.VISIBLE);
	            this.state = FAIL;
			}
			break;
		case SUCCESS:
			if(this.state != state) {
				this.progress.setVisibility(View.GONE);
	            this.textView.setVisibility(View.GONE);
	            this.image.setVisibility(View.VISIBLE);
	            this.errorView.setVisibility(View.GONE);
	            this.state = SUCCESS;
			}
			break;
		}
	}
}
