/*
 * Login screen: doLogin trims the account number and password, checks both are non-empty and that
 * a network is available, then hides the keyboard, shows the loading overlay and runs a LoginTask
 * with the two strings. The UserApi session supplies the last used number, which decides whether
 * the number field is prefilled and which field gets focus. The loading flag set through
 * showLoading makes both back paths do nothing while a login runs. Dialog helpers build
 * MessageDialog instances whose buttons get listener classes constructed with this activity and
 * the dialog.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.tracking.analytics.Analytics;
import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;

public class ActivityLogin extends Activity implements OnClickListener,
		OnEditorActionListener {
	UserApi session;
	/**
	 * Same object as this, assigned in onCreate; doLogin and gotoRegister read it, so they only
	 * work after onCreate has run.
	 */
	Activity activity;
	EditText userInput;
	EditText passInput;
	RelativeLayout loadingLayout;				

	/**
	 * True while the overlay is up; both onBackPressed and onClick ignore back actions while it is
	 * set.
	 */
	private boolean loading = false;

	private RelativeLayout backLayout;
	private Button backButton;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Null for a null widget or empty text, else the untrimmed text; doLogin reads its fields
	 * directly instead.
	 */
	String readText(EditText editText){
		if( editText != null )
		{
			Editable text = editText.getText();
			if( text != null && text.length() > 0 )
			{
				return text.toString();
			}
		}
		
		return null;
	}
	
	/**
	 * Id set on the spinner image so the label's BELOW rule can point at it.
	 */
	static final int LOADING_ID = 1005;
	private TextView loadingText;
	private Animation loadingAnimation;
	private LinearInterpolator loadingInterpolator;
	
	private Button loginButton;		
	private TextView forgetText;	
	
	/**
	 * Views are looked up only after show(), once the dialog's onCreate has run; the error goes
	 * into tv_err and btn_ok gets a listener holding the dialog.
	 */
	void showErrorDialog(String error) {
		MessageDialog dialog = new MessageDialog(this, R.style.CustomDialog,
				R.layout.dialog_no_bind);
		dialog.show();
		TextView message = (TextView) dialog.findViewById(R.id.tv_err);
		message.setText(error);
		((TextView) dialog.findViewById(R.id.btn_ok))
				.setOnClickListener(new DialogDismissListenerC(this, dialog));
	}
	
	void setLoadingState(boolean loading){
	}
	
	/**
	 * Keeps the loading flag and overlay visibility in step; the text is changed only when
	 * showing.
	 */
	final void showLoading(boolean show, String text){
		loading = show;
		if( show )
		{
			loadingText.setText(text);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		else {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
	}
		
	/**
	 * The mobile EditText from the dialog layout is passed to the confirm listener along with the
	 * dialog, so that listener can read what was typed; cancel gets its own listener.
	 */
	final void showForgetDialog(){
		MessageDialog dialog = new MessageDialog(
				this, R.style.CustomDialog, R.layout.dialog_forget);
		dialog.show();
		EditText mobile = (EditText) dialog.findViewById(R.id.mobile);
		((TextView) dialog.findViewById(R.id.dlg_ok))
				.setOnClickListener(new PhoneDialogConfirmListener(this,mobile,dialog));
		((TextView) dialog.findViewById(R.id.dlg_cancle))
				.setOnClickListener(new DialogDismissListener(this,dialog));
	}
	
	/**
	 * Only length is checked: any 11-character string passes, null fails.
	 */
	final boolean isValidPhone(String phone){
		return phone != null && phone.length() == 11;
	}
	
	final void showSuccessDialog(){
		MessageDialog dialog = new MessageDialog(this,
				R.style.CustomDialog, R.layout.dialog_send_message_succeeded);
		dialog.show();
		((TextView) dialog.findViewById(R.id.btn_ok))
				.setOnClickListener(new DialogDismissListenerB(this,dialog));

	}
	
	/**
	 * Builds the overlay in code: a translucent full-screen layer with a 155dp centred box, a 55dp
	 * spinning image 30dp from its top and a label 20dp below. Sizes are dp times density cut to
	 * int; at density 2 the box is 310 px, the image 110 px and its top margin 60 px.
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

		loadingText = new TextView(this);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, LOADING_ID);
		textParams.setMargins(0, (int) (20 * density), 0, 0);

		loadingText.setText("登录中...");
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
		// Must follow setContentView, since the overlay is stacked above that layout; it starts
		// GONE below.
		addContentView(loadingLayout, bgParams);

		loadingLayout.setVisibility(View.GONE);

		loadingLayout.setOnTouchListener(new LoginTouchListener(this));
	}

	/**
	 * Both fields are trimmed first, so a value of only spaces counts as empty and " 123 " is sent
	 * as "123". The View parameter fits the android:onClick handler signature and is not read.
	 */
	public void doLogin(View v) {
		String user = userInput.getText().toString().trim();
		String pass = passInput.getText().toString().trim();
		if (user.equals("") || pass.equals("")) {
			Toast.makeText(activity, "微密号和密码不能为空!", Toast.LENGTH_LONG).show();
		} else {
			// With no active network only a toast appears; the overlay stays hidden and loading
			// stays false.
			if (CommonUtils.isActiveNetworkAvailable(activity)) {
				final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(passInput.getWindowToken(), 0);
				
				// Flag and overlay go up before the task starts, so back is blocked from the start
				// of the request.
				showLoading(true, "登录中...");
				new LoginTask(this).execute(user,pass);
			} else {

				Toast.makeText(activity, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts ActivityRegister and finishes this screen, so leaving registration does not come back
	 * here.
	 */
	public void gotoRegister(View v) {
		Intent i = new Intent();
		i.setClass(activity, ActivityRegister.class);
		this.activity.startActivity(i);
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		if (!loading) {
			super.onBackPressed();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.layout_back ||v.getId() == R.id.btn_back )
		{
			// The on-screen back controls follow the same loading check as the back key.
			if (!loading) {
				finish();
				overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			}
		}
	}

	EditText focusedInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_login);
		// Records a Login event each time the screen is created.
		Analytics.trackEvent(this, "Login");

		activity = this;
		session = new UserApi(activity);

		userInput = (EditText) findViewById(R.id.user);
		passInput = (EditText) findViewById(R.id.pass);

		// Runs after setContentView, which addContentView needs, and after the fields are looked
		// up.
		initLoadingOverlay();
		
		String lastNumber = session.getLastNumber();
		// An empty string or "0" means no stored number, so focus goes to the number field;
		// otherwise the number is prefilled and focus goes to the password.
		if( lastNumber.equals("") || lastNumber.equals("0"))
		{
			setFocus(userInput);
		}
		else
		{
			userInput.setText(lastNumber);
			setFocus(passInput);
		}
		
		forgetText = (TextView) findViewById(R.id.first_tv_forget);
		forgetText.setOnClickListener(new LoginClickListener(this));
		
		userInput.setOnEditorActionListener(this);
		passInput.setOnEditorActionListener(this);
		
		userInput.addTextChangedListener(new LoginInputWatcher(this));
		passInput.addTextChangedListener(new LoginTextWatcher(this));
		
		loginButton = (Button)findViewById(R.id.btn_login);
		
		setLoadingState(false);
		
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next from the number field moves to the password; Done from either field attempts login
		// through doLogin. True is returned for every action, marking it handled.
		switch( actionId )
		{
			case EditorInfo.IME_ACTION_NEXT:
				if( v.getId() == R.id.user )
				{
					setFocus(passInput);
				}
			break;
			case EditorInfo.IME_ACTION_DONE:
				doLogin(v);
			break;
		}
		return true;
	}
	/**
	 * The user field's id maps to userInput and any other view to passInput. The choice is stored
	 * in focusedInput, focus is requested normally and from touch, and a ShowLoginKeyboardRunnable
	 * is posted to run 500 ms later on the calling thread's looper.
	 */
	public void setFocus(View v) {
		 
		EditText edittext = null;

		switch (v.getId()) {
		case R.id.user:
			edittext = userInput;
			break;
		default:
			edittext = passInput;
			break;
		}

		focusedInput = edittext;
		
		focusedInput.requestFocus();
		focusedInput.requestFocusFromTouch();

		new Handler().postDelayed(new ShowLoginKeyboardRunnable(this), 500);
	}

}
