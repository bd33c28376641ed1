/*
 * Registration screen: collects an 11-character phone number and a password of at least six
 * trimmed characters, then checks the network and starts a RegisterTask through a LoadingTask,
 * passing the MD5 of the password and a DES-encrypted phone number while a full-screen loading
 * overlay is shown. When the verification-code screen, started for
 * ActivityVerifyCode.REQUEST_CODE, comes back with data, onRegisterDone moves on to the
 * head-choosing screen; goToMain offers the route to the main tabs instead. The static
 * currentActivity, set in onCreate and cleared in onDestroy, is the Context every navigation
 * method uses, so those methods need onCreate to have run. The loading flag set by showLoading
 * makes both back paths do nothing while a request runs.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.CommonUtils;
import com.dalmelia.AboutActivity;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ChooseHeadActivity;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.weimicreate.LoadingTask;

public class ActivityRegister extends Activity implements OnClickListener, OnEditorActionListener {

	EditText mobileInput;
	EditText passwordInput;
	private Button loginButton;
	/**
	 * Input chosen by setFocus; it holds a value only after setFocus has run.
	 */
	EditText focusedInput;
	/**
	 * Trimmed password from the latest doRegister call, which is also the value that gets hashed
	 * and sent.
	 */
	private String password = "";
	private TextView hasNumberText, aboutText;

    /**
     * Mirrors the overlay state written by showLoading; onBackPressed and onClick ignore back
     * requests while it is true.
     */
    private boolean loading = false;

	private RelativeLayout backLayout;
	private Button backButton;

	private UserApi userApi;

    /**
     * The overlay parts below are built once in initLoadingView; showLoading dereferences
     * loadingText and loadingLayer, so it must not run before onCreate has called initLoadingView.
     */
    private Animation loadingAnimation;
    private LinearInterpolator interpolator;
    RelativeLayout loadingLayer;
    private TextView loadingText;
    /**
     * Id given to the spinning logo so the text can be placed under it with RelativeLayout.BELOW;
     * it only has to be unique inside the small loading box.
     */
    static final int LOADING_VIEW_ID = 1005;
    /**
     * Static flag that isActive reports.
     */
    static boolean active = false;
	/**
	 * Static reference to the live register screen, used as the Context for toasts, intents and
	 * the LOGIN_SUCCEEDED broadcast; onDestroy clears it.
	 */
	static Activity currentActivity;

	/**
	 * Returns the field's text, or null when the field is null or empty, so callers treat a
	 * missing and an empty value alike; an empty mobile field gives null, and isValidPhone then
	 * rejects it.
	 */
	String readText(EditText input) {
		if (input != null) {
			Editable editable = input.getText();
			if (editable != null && editable.length() > 0) {
				return editable.toString();
			}
		}
		return null;
	}

	void setLoading(boolean loading) {
	}

	/**
	 * Checks only the length: null fails and exactly 11 characters pass, with no digit check, so
	 * "1380013800a" passes and "138001380000" (12) fails.
	 */
	private boolean isValidPhone(final String phone) {

		return phone != null && phone.length() == 11;
	}

	public static boolean isActive() {
		return active;
	}

	/**
	 * Sets both inputs to report IME actions to onEditorAction, puts focus on the mobile field and
	 * adds watchers that test both fields again after every edit. It reads the input fields, so
	 * onCreate calls it only after findViewById.
	 */
	private void initListeners() {
		mobileInput.setOnEditorActionListener(this);
		passwordInput.setOnEditorActionListener(this);
		mobileInput.requestFocus();
		mobileInput.requestFocusFromTouch();// 获得焦点并弹出键盘
		new Handler().postDelayed(new Runnable() {
			public void run() {
			}
		}, 500);

		mobileInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				// Both watchers use the same test as doRegister: 11 characters for the phone and
				// more than 5 trimmed password characters, so "12345" fails and "123456" passes.
				if (isValidPhone(readText(mobileInput))
						&& passwordInput.getText().toString().trim().length() > 5) {
					setLoading(true);
				} else {
					setLoading(false);
				}
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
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
				if (isValidPhone(readText(mobileInput))
						&& passwordInput.getText().toString().trim().length() > 5) {
					setLoading(true);
				} else {
					setLoading(false);
				}
			}
		});
	}

	/**
	 * Resets the stored attempts, opens ChooseHeadActivity with extra from=register, finishes this
	 * screen and then broadcasts LOGIN_SUCCEEDED. It needs currentActivity to be non-null, which
	 * holds from onCreate until onDestroy.
	 */
	public void goToChooseHead() {
		new PromptAttemptStore().resetAttempts();

		Intent intent = new Intent();
		intent.setClass(currentActivity, ChooseHeadActivity.class);
		intent.putExtra("from", "register");
		currentActivity.startActivity(intent);
		currentActivity.finish();

		// finish() only schedules teardown, so currentActivity can still send the broadcast after
		// it.
		Intent intent2 = new Intent("LOGIN_SUCCEEDED");
		currentActivity.sendBroadcast(intent2);
	}

	/*
	 * 进入主页
	 */
	public void goToMain(String number) {
		// Same sequence as goToChooseHead, but it opens MainActivityTab and passes the given
		// number as extra "number".
		new PromptAttemptStore().resetAttempts();

		Intent main = new Intent();
		main.setClass(currentActivity, MainActivityTab.class);
		main.putExtra("number", number);
		currentActivity.startActivity(main);
		currentActivity.finish();

		Intent intent2 = new Intent("LOGIN_SUCCEEDED");
		currentActivity.sendBroadcast(intent2);
	}

    /**
     * Records the state in loading, then shows the overlay with info as its label, or sets it GONE
     * so it takes no space.
     */
    public void showLoading(String info, boolean show) {
        this.loading = show;
        if (show) {
            loadingText.setText(info);
            loadingLayer.setVisibility(View.VISIBLE);
        } else {
            loadingLayer.setVisibility(View.GONE);
        }

    }

	/**
	 * Hides the soft keyboard via the password field's window token, then continues to the
	 * head-choosing screen.
	 */
	public void onRegisterDone() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		userApi.getUserNumber().toString();
		goToChooseHead();
	}

    /**
     * Builds the overlay in code from dp sizes scaled by screen density; at density 2.0 the box is
     * (int)(155*2)=310 px square, the logo 110 px, with margins of 60 and 40 px. addContentView
     * puts it on top of the layout, so setContentView must run first.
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
        loadingText.setText("");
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

        // Starts hidden; only showLoading makes it visible.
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
     * Validates in a fixed order (phone, then password length, then network), and the first
     * failure shows a toast and stops. On success it hides the keyboard, shows the overlay and
     * starts the RegisterTask. The view argument is unused, so clicks and editor actions can share
     * this path.
     */
    public void doRegister(View view) {
		// Trimming happens before both the length check and the hashing, so "  abc123  " counts as
		// 6 characters and is hashed as "abc123".
		final String pass = passwordInput.getText().toString().trim();
		password = pass;

		/* Read user's input */
		final String phone = readText(mobileInput);
		Toast toast = null;
		if (!isValidPhone(phone)) {
			toast = Toast.makeText(currentActivity,
					"请输入正确的手机号！",
					Toast.LENGTH_LONG);
			toast.show();
		} else if (password.length() < 6) {
			toast = Toast.makeText(currentActivity,
					"密码不能为空且不能少于6位!",
					Toast.LENGTH_LONG);
			toast.show();
		}else if(!CommonUtils.isActiveNetworkAvailable(currentActivity)){
			toast = Toast.makeText(currentActivity, "网络不给力!", Toast.LENGTH_SHORT);
			toast.show();
		}else {
			setLoading(false);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

            // The overlay goes up before the task starts, so loading is already true and back
            // presses are ignored while the request runs.
            showLoading("正在发送验证短信", true);

            LoadingTask cashTask = new LoadingTask(this);
            final String request_param= CommonUtils.md5(password);
            final String 	encryptNumber = CommonUtils.desEncrypt(phone,
                    "YOUR_KEY");
            cashTask.start(new RegisterTask(ActivityRegister.this, phone,UserApi.kindRegister,request_param,encryptNumber));
		}

	}

	/**
	 * Opens ActivityLogin for users who already have an account and finishes this screen, so back
	 * does not return here.
	 */
	public void gotoLogin(View view) {
		Intent loginIntent = new Intent();
		loginIntent.setClass(currentActivity, ActivityLogin.class);
		currentActivity.startActivity(loginIntent);
		currentActivity.finish();
	}

	/**
	 * Only requestCode and non-null data decide success; leaving the verification screen with back
	 * normally gives null data, so registration stays open for another try.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActivityVerifyCode.REQUEST_CODE) {
			if (data != null) {
				onRegisterDone();
				finish();
				overridePendingTransition(R.anim.userinfo_left_in,R.anim.userinfo_right_out);
			}
		}
	}
	
	/**
	 * Ignored while the overlay is up; otherwise it logs the exit event and leaves with the
	 * reverse slide animation.
	 */
	@Override
	public void onBackPressed() { 
		if (!loading) {
			Analytics.logEvent(this, "reg_exit_back");
			Analytics.trackPage(this);
			super.onBackPressed();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}
	
	/**
	 * Reacts only to the two back controls and applies the same loading rule as onBackPressed, but
	 * closes the screen with finish().
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_back || v.getId() == R.id.btn_back) {
			if (!loading) {
				Analytics.logEvent(this, "reg_exit_back");
				Analytics.trackPage(this);
				this.finish();
				overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The entry transition is set before super.onCreate so it applies to this screen's
		// opening.
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login_register);

		Analytics.logEvent(this, "reg");
		Analytics.trackPage(this);
		
		// Must be set before the listeners below can fire, since they navigate through it, and
		// before UserApi is built from it.
		currentActivity = this;

		mobileInput = (EditText) findViewById(R.id.user);
		passwordInput = (EditText) findViewById(R.id.pass);
		loginButton = (Button) findViewById(R.id.btn_login);
		setLoading(false);
		hasNumberText = (TextView) findViewById(R.id.first_tv_hasnum);
		aboutText = (TextView) findViewById(R.id.first_tv_about);
		loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doRegister(v);
			}
		});
		hasNumberText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoLogin(v);
			}
		});
		aboutText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAbout = new Intent();
				intentAbout.setClass(currentActivity, AboutActivity.class);
				currentActivity.startActivity(intentAbout);
				currentActivity.finish();
			}
		});
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		initListeners();
		userApi = new UserApi(currentActivity);
        // Runs last so the overlay is added above the layout set by setContentView.
        initLoadingView();
	}

	/**
	 * Clears the static reference only if it still points here, so a newer register screen that
	 * already replaced it keeps its own value.
	 */
	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Next on the mobile field moves focus to the password field, and Done submits. It returns
	 * true for every action, so the IME's default handling never runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {

		switch (actionID) {
		case EditorInfo.IME_ACTION_NEXT:
			if (v.getId() == R.id.user) {
				setFocus(passwordInput);
			}
			break;
		case EditorInfo.IME_ACTION_DONE:
			doRegister(v);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Picks mobileInput for a view whose id is user and passwordInput for any other view, then
	 * requests focus, including touch focus, on it.
	 */
	public void setFocus(View view) {
		if (view.getId() == R.id.user) {
			focusedInput = mobileInput;
		} else {
			focusedInput = passwordInput;
		}
		/* Get focus and show keyboard */
		focusedInput.requestFocus();
		focusedInput.requestFocusFromTouch();// 获得焦点并弹出键盘
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mobileInput.getText().toString();
				}
			}, 500);
	}

}
