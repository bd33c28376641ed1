/*
 * Change-password screen: the editor Next action walks the old, new and confirmation fields in
 * order, and Done from any of them calls submitNewPass. That method rejects empty fields and
 * clears both new fields when they differ. Otherwise it hides the keyboard, shows the overlay
 * through setLoadingState and starts a LoadingTask with a ModifyPassTask carrying MD5 digests of
 * the old and new passwords. setLoadingState owns both the loading flag and the overlay's
 * visibility, and the flag blocks the back key while a change is in flight.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.LoadingTask;

public class ActivityModifyPass extends Activity implements OnClickListener,
		OnEditorActionListener {
	static final int LOADING_ID = 1005;
	/**
	 * Created by initLoadingOverlay in onCreate; setLoadingState dereferences it, so it cannot run
	 * before that point.
	 */
	RelativeLayout loadingLayout;	
	EditText oldPassInput;
	EditText newPassInput;
	EditText verifyPassInput;
	
	private Button submitButton;
	
	private Animation loadingAnimation;
	private LinearInterpolator loadingInterpolator;
	private RelativeLayout backLayout;
	private Button backButton;

	/**
	 * Mirrors whether the overlay is shown; onBackPressed reads it.
	 */
	private boolean loading = false;

	/**
	 * Null for a null widget or empty field, else the untrimmed text.
	 */
	String readText(EditText editText) {
		if (editText != null) {
			Editable text = editText.getText();
			if (text != null && text.length() > 0) {
				return text.toString();
			}
		}

		return null;
	}
	
	/**
	 * Takes no message: the overlay label is a local of initLoadingOverlay and keeps its fixed
	 * text.
	 */
	void setLoadingState(boolean loading) {
		this.loading = loading;
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
	}

	private boolean isValidPhone(String phone) {
		return phone != null && phone.length() == 11;
	}


	/**
	 * Checks run in order: any empty field gives one toast; then new and confirmation must match
	 * exactly, case and spaces included. For example new "abc1" with confirmation "abc2" clears
	 * both new fields and leaves the old password as typed. Only when both checks pass are the
	 * passwords hashed and the task started.
	 */
	final void submitNewPass(){
		String newPass = readText(newPassInput);
		String verifyPass = readText(verifyPassInput);
		String oldPass = readText(oldPassInput);
		if (newPass == null || verifyPass == null || oldPass == null || newPass.length() == 0||verifyPass.length() == 0||oldPass.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (!newPass.equals(verifyPass)) {
			Toast.makeText(this, "两次输入密码不一致，请重新输入",
					Toast.LENGTH_LONG).show();
			newPassInput.setText("");
			verifyPassInput.setText("");
		} else {

			// Takes the window token from the confirmation field; every view in this window gives
			// the same token, so the keyboard closes whichever field holds focus.
			final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(verifyPassInput.getWindowToken(), 0);

			// Flag and overlay go up before the task starts, so back is blocked for the whole
			// request.
			setLoadingState(true);
			LoadingTask loadingTask = new LoadingTask(this);
			String md5Old = CommonUtils.md5(oldPass);
			String md5New = CommonUtils.md5(newPass);
			ModifyPassTask modifyPassTask = new ModifyPassTask(this, md5Old, md5New);
			loadingTask.start(modifyPassTask);
		}
	}
	
	final void setSubmitEnabled(boolean enabled){
		
	}

	/**
	 * Builds the overlay in code: a translucent full-screen layer, a 155dp centred box, a 55dp
	 * spinning image 30dp from its top and a fixed label 20dp below it through the LOADING_ID
	 * BELOW rule. Sizes are dp times density cut to int; at density 3 the box is 465 px and the
	 * image 165 px.
	 */
	public void initLoadingOverlay() {
		float density = getResources().getDisplayMetrics().density;

		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);

		loadingInterpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(loadingInterpolator);

		loadingLayout = new RelativeLayout(this);


		loadingLayout.setBackgroundColor(getResources().getColor(
				R.color.parttransparent));

		RelativeLayout loadingBg = new RelativeLayout(this);
		loadingBg.setBackgroundResource(R.drawable.loading_bg);

		ImageView loadingImage = new ImageView(this);
		loadingImage.setBackgroundResource(R.drawable.loading);
		loadingImage.startAnimation(loadingAnimation);

		LayoutParams loadingParams = new LayoutParams((int) (55 * density),
				(int) (55 * density));
		loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		loadingParams.setMargins(0, (int) (30 * density), 0, 0);

		loadingImage.setId(LOADING_ID);
		loadingBg.addView(loadingImage, loadingParams);

		TextView loadingText = new TextView(this);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, LOADING_ID);
		textParams.setMargins(0, (int) (20 * density), 0, 0);

		loadingText.setText("正在提交...");
		loadingText.setSingleLine();
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		loadingText.setTextColor(getResources().getColor(R.color.white));
		loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
		loadingBg.addView(loadingText, textParams);
		LayoutParams loadingBgParams = new LayoutParams((int) (155 * density),
				(int) (155 * density));
		loadingBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(loadingBg, loadingBgParams);

		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Stacks the overlay over the layout from setContentView; it starts GONE, and
		// setLoadingState later switches it between VISIBLE and INVISIBLE.
		addContentView(loadingLayout, bgParams);

		loadingLayout.setVisibility(View.GONE);

		loadingLayout.setOnTouchListener(new ConsumeTouchListener2(this));
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while loading; otherwise the screen leaves with the reverse slide.
		if (!loading) {
			super.onBackPressed();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.layout_back ||v.getId() == R.id.btn_back )
		{
			finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	EditText focusedInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView, and the overlay is added right after
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_pass);						
		initLoadingOverlay();
		

		oldPassInput = (EditText) findViewById(R.id.pass_old);
		newPassInput = (EditText) findViewById(R.id.pass_new);
		verifyPassInput = (EditText) findViewById(R.id.pass_verify);
		
		submitButton =(Button)findViewById(R.id.btn_login);

		oldPassInput.setOnEditorActionListener(this);
		newPassInput.setOnEditorActionListener(this);
		verifyPassInput.setOnEditorActionListener(this);
		
		// The old-password field receives first focus and, through setFocus, the delayed keyboard
		// runnable.
		setFocus(oldPassInput);

		
		oldPassInput.addTextChangedListener(new ModifyPassTextWatcher(this));
		newPassInput.addTextChangedListener(new ModifyPassSecondWatcher(this));
		verifyPassInput.addTextChangedListener(new PasswordTextWatcher(this));
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		
		setSubmitEnabled(false);
		
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next moves old to new and new to confirmation; Next on the confirmation field changes
		// nothing. Done from any field submits, and true is returned for every action.
		switch( actionId )
		{
			case EditorInfo.IME_ACTION_NEXT:
				if( v.getId() == R.id.pass_old )
				{
					setFocus(newPassInput);
				}
				else if( v.getId() == R.id.pass_new )
				{
					setFocus(verifyPassInput);
				}
				break;
			case EditorInfo.IME_ACTION_DONE:
				submitNewPass();
				break;
		}
		return true;
	}
	
	public void setFocus(View v) {
		// an unknown view keeps the current focus target
		EditText edittext = focusedInput;
        // Maps each of the three password field ids to its input.
        switch(v.getId()){
        	case R.id.pass_old:
        		edittext = oldPassInput;
        		break;
        	case R.id.pass_new:
        		edittext = newPassInput;
        		break;
        	case R.id.pass_verify:
        		edittext = verifyPassInput;
        		break;
        }
		
		// The chosen input is stored before focus is requested, then a ShowKeyboardRunnable2 is
		// posted to run 500 ms later on the calling thread's looper.
		focusedInput = edittext;
		focusedInput.requestFocus();
		focusedInput.requestFocusFromTouch();

		new Handler().postDelayed(new ShowKeyboardRunnable2(this), 500);
	}


}
