/*
 * Guide overlay for the sticker user list. initGuide collapses the guide line to zero height,
 * posts a GuideExpandRunnable to run 100 ms later, and lets a tap anywhere on layout_main close
 * the screen through GuideCloseClickListener. Back presses finish with a fade transition.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

/**
 * 贴纸使用者列表引导页
 */
public class ActivityLabelUserListGuide extends Activity {
	/**
	 * Height of the guide line in dp; multiplied by CommonUtils.getDensity() to get pixels.
	 */
	int heightRatio = 0;
	View guideLine = null;
	RelativeLayout guideContent = null;
	Animation fadeInAnim = null;
	Handler handler = new Handler();
	private Runnable dismissTask = new GuideExpandRunnable(this);
	
	private void initGuide(){
		guideLine = findViewById(R.id.line_guid);
		guideContent = (RelativeLayout) findViewById(R.id.layout_guid_content);
		fadeInAnim = AnimationUtils.loadAnimation(this,R.anim.main_create_guid_fade_in);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)guideLine.getLayoutParams();
		heightRatio = 0;
		params1.height = (int)(CommonUtils.getDensity() * heightRatio);
		guideLine.setLayoutParams(params1);
		handler.postDelayed(dismissTask, 100);
		findViewById(R.id.layout_main).setOnClickListener(new GuideCloseClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition comes right after the finish done by super.onBackPressed(), so
		// it replaces that exit animation.
		overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_label_user_list_guide);
        initGuide();
    }
}
