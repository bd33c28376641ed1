/*
 * Screen where the user writes a description before publishing a recording. onCreate reads a mimo
 * id, audio path, duration and background URL from intent extras, turning missing ones into "".
 * Next requires non-empty text, broadcasts the extras plus the text as a FINISH_RECORD intent and
 * finishes. Back and cancel finish without broadcasting. On the first window focus it starts a
 * LoadingTask and posts a runnable to the handler. Edits go to a PublishTextWatcher that is given
 * this activity.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.videorecorder.HandlerCallbackAdapter;
import com.dalmelia.weimicreate.LoadingTask;

public class MimoPulishActivity extends Activity implements View.OnClickListener{
	
	EditText editText;
	TextView wordCountText;
	private Button cancelButton;
	private Button nextButton;
	private RelativeLayout cancelLayout;
	
	private boolean needsSetup = true;
	private Handler handler = new Handler();
	private boolean destroyed = false;
	private String mimoId = "";
	private String audioPath = "";
	private String duration = "";
	private String backgroundUrl = "";
	
	/**
	 * The broadcast path passes true and sets CreateMimoActivity.resultCodeCanceled. Back and
	 * cancel pass false and set resultCodeOk. The exit animation is applied right after finish.
	 */
	private void finishWithResult(boolean hasSave){
		if(hasSave){
			setResult(CreateMimoActivity.resultCodeCanceled);
		}else{
			setResult(CreateMimoActivity.resultCodeOk);
		}
		finish();
		
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
	
	@Override
	public void onBackPressed() {
		
		finishWithResult(false);
		
		return;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
		case R.id.layout_cancel:
			finishWithResult(false);
			break;
		case R.id.btn_next:
			// Only a length of zero blocks publishing, so text made only of spaces passes.
			if(editText.getText().toString().length() == 0){
				Toast.makeText(this, "请添加描述", Toast.LENGTH_LONG).show();
				return;
			}
			// The extra keys match the ones read in onCreate, including "mimoi_id", so a receiver
			// sees the same names. The broadcast is sent before the activity finishes.
			Intent intent = new Intent("FINISH_RECORD");
			intent.putExtra("audio_path", audioPath);
			intent.putExtra("text", editText.getText().toString());
			intent.putExtra("duration", duration);
			intent.putExtra("mimoi_id", mimoId);
			intent.putExtra("bk_url", backgroundUrl);
			sendBroadcast(intent);
			
			finishWithResult(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_audio_record_publish);
		
        // A missing extra becomes "", so the broadcast never carries null for these four values.
        mimoId = this.getIntent().getStringExtra("mimoi_id");
        if(mimoId == null){
        	mimoId = "";
        }
        audioPath = this.getIntent().getStringExtra("audio_path");
        if(audioPath == null){
        	audioPath = "";
        }
        duration = this.getIntent().getStringExtra("duration");
        if(duration == null){
        	duration = "";
        }
        backgroundUrl = this.getIntent().getStringExtra("bk_url");
        if(backgroundUrl == null){
        	backgroundUrl = "";
        }
        
		cancelButton = (Button)this.findViewById(R.id.btn_cancel);
		cancelLayout = (RelativeLayout)this.findViewById(R.id.layout_cancel);
		cancelButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		
		nextButton = (Button)this.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		editText = (EditText)this.findViewById(R.id.edit);
		wordCountText = (TextView)this.findViewById(R.id.word_left);
		editText.addTextChangedListener(new PublishTextWatcher(this));
		
		// Entry animation, mirrored by the exit animation in finishWithResult.
		this.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// needsSetup limits this block to the first time the window gains focus; later focus
		// changes skip it.
		if (hasFocus && needsSetup) {
			LoadingTask task = new LoadingTask(this);
			task.start(new HandlerCallbackAdapter(handler));
			
			handler.post(new ShowKeyboardRunnable(this));
			needsSetup = false;
		}
	}
}
