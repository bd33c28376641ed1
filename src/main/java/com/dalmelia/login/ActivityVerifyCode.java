/*
 * Verification-code screen opened with the extras type, type_para, mobile and encrypt, where
 * missing ones become empty strings. It shows the mobile number, focuses the code field and runs a
 * 120-second countdown on a Timer thread whose ticks reach a main-thread Handler that relabels the
 * resend button. Resending works only once the count reaches zero: it restarts the countdown,
 * shows the loading overlay and starts a SendCodeTask with encrypt, type and type_para. Typed
 * codes go to VerifyCodeInputWatcher, and onDestroy stops the countdown and the timer.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityVerifyCode  extends Activity implements OnClickListener  {
	/**
	 * One Timer for the screen's whole life; each countdown is a new TimerTask scheduled on it,
	 * and onDestroy cancels it.
	 */
	private Timer timer;
	private TimerTask countdownTask;
	EditText codeInput;
	/** seconds */
	public static int COUNTDOWN_SECONDS = 120;
	/**
	 * Seconds left before a resend is allowed; written by the timer thread and by the resend
	 * click, and at zero the click is accepted.
	 */
	int remainingSeconds = COUNTDOWN_SECONDS;
	/**
	 * Created in onCreate on the main thread, so the timer thread's messages are handled where
	 * views may be changed.
	 */
	Handler handler;
	TextView countdownText;
	boolean destroyed = false;
	/**
	 * The four extras from the starting intent; onCreate replaces null with "" before the code
	 * below uses them.
	 */
	String type;
	String mobile;
	String typePara;
	String encrypt;
    private boolean loading = false;
	
	private RelativeLayout backLayout;
	private Button backButton;
    private Animation loadingAnimation;
    private LinearInterpolator interpolator;
    RelativeLayout loadingLayer;
    private TextView loadingText;
    static final int LOADING_VIEW_ID = 1005;
    private TextView phoneText;
	
	
	/**
	 * Request code other screens pass when they start this one for a result, and which they then
	 * test in onActivityResult.
	 */
	public static int REQUEST_CODE = 99;
	
	/**
	 * Returns null for a null or empty field, so the length check in the watcher never sees "".
	 */
	final String readText(EditText input) {
		if (input != null) {
			Editable editable = input.getText();
			if (editable != null && editable.length() > 0) {
				return editable.toString();
			}
		}
		return null;
	}
	
    /**
     * Sets loading and shows the overlay with info as its label, or hides it as INVISIBLE.
     */
    final void showLoading(String info, boolean show) {
        this.loading = show;
        if (show) {
            loadingText.setText(info);
            loadingLayer.setVisibility(View.VISIBLE);
        } else {
            loadingLayer.setVisibility(View.INVISIBLE);
        }
    }
	
	/**
	 * Focuses the code field, then toggles the soft keyboard with SHOW_FORCED after 500 ms; a
	 * keyboard already showing at that moment would be closed by the toggle.
	 */
	public void focusCodeInput() {
		 
        /* Get focus and show keyboard */
        codeInput.requestFocus();
        codeInput.requestFocusFromTouch();// 获得焦点并弹出键盘
        new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);
    }
	
	/**
	 * Density-scaled overlay (155 dp box, 55 dp logo); the preset binding label is replaced by
	 * whatever showLoading passes.
	 */
	public void initLoadingView() {
        float density = this.getResources().getDisplayMetrics().density;

        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);
        interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);

        int logoContainer = (int) (55 * density);
        int totalSize = (int) (155 * density);

        loadingLayer = new RelativeLayout(this);
        loadingLayer.setBackgroundColor(getResources().getColor(R.color.parttransparent));
        RelativeLayout loadingView = new RelativeLayout(this);
        loadingView.setBackgroundResource(R.drawable.loading_bg);

        // the loading logo animation
        ImageView logo = new ImageView(this);
        logo.setBackgroundResource(R.drawable.loading);
        logo.startAnimation(loadingAnimation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(logoContainer, logoContainer);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, (int) (30 * density), 0, 0);
        logo.setId(LOADING_VIEW_ID);
        loadingView.addView(logo, lp);

        // the loading text
        loadingText = new TextView(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, LOADING_VIEW_ID);
        lp.setMargins(0, (int) (20 * density), 0, 0);
        loadingText.setText("正在绑定...");
        loadingText.setSingleLine();
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        loadingText.setTextColor(this.getResources().getColor(R.color.white));
        loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingView.addView(loadingText, lp);

        // the complete view
        lp = new RelativeLayout.LayoutParams(totalSize, totalSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayer.addView(loadingView, lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(loadingLayer, lp);

        loadingLayer.setVisibility(View.GONE);
        loadingLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // if loading layer can be touched, we should not
                // enable click.
            }
        });
	 }
	
	/**
	 * Logs the exit event, then goes back with no loading check and no custom transition; the
	 * countdown keeps running until onDestroy.
	 */
	@Override
	public void onBackPressed() {
		Analytics.logEvent(this, "inputcode_exit_back");
		Analytics.trackPage(this);
		super.onBackPressed();
	}
	
	/**
	 * On-screen back: logs the same exit event as the back key, then finishes with the reverse
	 * slide animation.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_back || v.getId() == R.id.btn_back) {
			Analytics.logEvent(this, "inputcode_exit_back");
			Analytics.trackPage(this);
			this.finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The entry transition is set before super.onCreate, and requestWindowFeature before
		// setContentView, as Android requires.
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		Analytics.logEvent(this, "inputcode");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verify);
		
		// Any of these may be null here; the defaults are applied further down, before type is
		// compared.
		type = getIntent().getStringExtra("type");
		typePara = getIntent().getStringExtra("type_para");
		mobile = getIntent().getStringExtra("mobile");
		encrypt = getIntent().getStringExtra("encrypt");
		countdownText = (TextView)findViewById(R.id.btn_countdown);
        initLoadingView();
		// The click listener is registered now but reads remainingSeconds, encrypt, type and
		// typePara only when clicked, by which time the defaults below are in place.
		countdownText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ( remainingSeconds > 0 ) {   // in this case, server may indicate user already fetch.
					Toast toast = Toast.makeText(ActivityVerifyCode.this, new String("点击太快导致服务商繁忙\n验证码可能已发送，请注意短信"), Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				// Example: the count is reset to 120 and cut to 119 at once, so the label reads
				// "119秒" immediately and the first timer tick a second later shows 118.
				remainingSeconds = COUNTDOWN_SECONDS;
				remainingSeconds--;
				countdownText.setText(String.format("%d秒", remainingSeconds));
				countdownText.setBackgroundResource(R.drawable.small_right_button_grey);
				// Safe to start a new task here only because a zero count means the previous task
				// already cancelled itself, so the ticks never overlap.
				startCountdown();
				showLoading("正在发送验证码", true);
				new LoadingTask(ActivityVerifyCode.this).start(new SendCodeTask(ActivityVerifyCode.this, encrypt, type, typePara));
			}
		});
		// The defaults must run before type.equalsIgnoreCase below, which would throw on null.
		if (type == null) {
			type = "";
		}
		if(mobile == null){
			mobile="";
		}
		if(typePara == null){
			typePara = "";
		}
		if(encrypt == null){
			encrypt = "";
		}
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.verify);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = readText(codeInput);
				if(content != null && content.length() == 6){
					showLoading("正在绑定", true);
                    showLoading("正在绑定", false);
				}
			}
		});	
		// A second watcher gets this activity; both watchers receive every edit, in the order they
		// were added.
		codeInput.addTextChangedListener(new VerifyCodeInputWatcher(this));
		focusCodeInput();
		// Case-insensitive match on the kind sets the hint; any other type keeps the hint from the
		// layout.
		if(type.equalsIgnoreCase(UserApi.kindBind)){
			codeInput.setHint("输入验证码，完成绑定");
		}else if(type.equalsIgnoreCase(UserApi.kindUnbind)){
			codeInput.setHint("输入验证码，完成解绑");
		}
		// arg1 carries the seconds left, already clamped to 0 or more; at 0 the button shows the
		// retry label on the default background, otherwise "N秒" on grey.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 <= 0) {
					countdownText.setText("重新获取");
					countdownText.setBackgroundResource(R.drawable.small_right_button_default);
       			} else {
       				countdownText.setText(String.format("%d秒", msg.arg1));
       				countdownText.setBackgroundResource(R.drawable.small_right_button_grey);
       			}
			}
		};
		
		// The handler is created before startCountdown, since the task sends its first message
		// through it a second later.
		timer = new Timer();
		startCountdown();
		
		phoneText = (TextView) findViewById(R.id.tv_number);
        phoneText.setText(mobile);
    }

	/** Ticks remainingSeconds down once a second, from the screen's start and from each resend. */
	void startCountdown() {
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so it only posts a Message and leaves the
				// view updates to the handler.
				remainingSeconds--;
				
				Message msg = new Message();
				msg.arg1 = remainingSeconds;
				
				// Keeps the displayed value from going negative.
				if (msg.arg1 < 0) {
					msg.arg1 = 0;
				}
				handler.sendMessage(msg);

				// At zero the task cancels itself, so remainingSeconds stays at 0 and the resend
				// click is accepted.
				if (msg.arg1 <= 0) {
					countdownTask.cancel();
				}
			}
		};
		// The first tick comes after 1000 ms and then one every 1000 ms; from 120, the label reads
		// 119 after one second and the retry label after 120 seconds.
		timer.schedule(countdownTask, 1000, 1000);
	}
	
	/**
	 * Cancels the current task and the Timer so no further ticks reach the handler of this closed
	 * screen; countdownTask is non-null because onCreate always calls startCountdown.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		countdownTask.cancel();
		timer.cancel();
		super.onDestroy();
	}
}
