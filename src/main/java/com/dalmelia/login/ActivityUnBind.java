/*
 * Unbind screen: takes an 11-character phone number, filled in from UserApi.getMobile when that
 * value has 11 characters. On the button or the keyboard's Done action it hides the keyboard,
 * shows a loading overlay and starts an UnbindTask via LoadingTask with the phone,
 * UserApi.kindUnbind, an empty parameter and the DES-encrypted phone. When the verification screen
 * started for ActivityVerifyCode.REQUEST_CODE returns with data, this screen closes. The loading
 * flag blocks the hardware back key, while the on-screen back controls close the screen at any
 * time.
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
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

public class ActivityUnBind extends Activity implements OnClickListener, OnEditorActionListener  {

	/**
	 * The single phone field; prefilled in onCreate when a stored 11-character mobile exists.
	 */
	EditText phoneInput;
	private Button unbindButton;

    /**
     * Written by showLoading; only onBackPressed reads it.
     */
    private boolean loading = false;
	
	private RelativeLayout backLayout;
	private Button backButton;
	
    private Animation loadingAnimation;
    private LinearInterpolator interpolator;
    RelativeLayout loadingLayer;
    private TextView loadingText;
    /**
     * Id of the spinning logo, used as the anchor for the label placed below it.
     */
    static final int LOADING_VIEW_ID = 1005;
	
	/**
	 * Returns null for a null or empty field so that isValidPhone rejects both cases the same way.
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

    /**
     * Sets loading, then shows the overlay with info as its label, or hides it as INVISIBLE; the
     * layer fills the screen through addContentView, so keeping its space changes nothing around
     * it.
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
	void setLoading(boolean loading) {
	}

	/**
	 * Length-only check: null fails and exactly 11 characters pass, whatever the characters are.
	 */
	private boolean isValidPhone(final String phone) {

		return phone != null && phone.length() == 11;
	}

	/**
	 * Reads the field and, for anything other than 11 characters, shows a short toast and stops.
	 * Otherwise it hides the keyboard, shows the overlay and starts the unbind request.
	 */
	final void unbind() {
		String phone = readText(phoneInput);
		
		Toast toast = null;
		if (!isValidPhone(phone)) {
			toast = Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

			showLoading("正在发送验证短信", true);

            LoadingTask cashTask = new LoadingTask(this);
			final String 	encryptNumber = CommonUtils.desEncrypt(phone,
					"YOUR_KEY");

            // The empty fourth argument takes the place where registration passes a password hash;
            // unbinding has no password.
            cashTask.start(new UnbindTask(ActivityUnBind.this, phone,UserApi.kindUnbind,"",encryptNumber));

		}
	}
	
    /**
     * Same density-scaled overlay as the other screens; the preset unbinding label is replaced by
     * whatever text showLoading passes.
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
        loadingText.setText("正在解除绑定...");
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

        // Hidden until unbind calls showLoading.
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
	 * Closes the screen when the verification screen returns with non-null data, with the reverse
	 * slide animation; without data the user can edit the number and try again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ActivityVerifyCode.REQUEST_CODE) {
			if (data != null) {
				finish();
				overridePendingTransition(R.anim.userinfo_left_in,R.anim.userinfo_right_out);
			}
		}
	}
	
	/**
	 * Does nothing while the overlay is up; otherwise it goes back with the reverse slide
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		if (!loading) {
			super.onBackPressed();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}
	
	/**
	 * The back layout and back button close the screen without checking loading.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_back || v.getId() == R.id.btn_back) {
			this.finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}
	
	/**
	 * requestWindowFeature has to come before setContentView, which Android enforces.
	 * initLoadingView then runs right after setContentView, so the overlay sits above the layout
	 * before any view is looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unbind);

        initLoadingView();
		
		phoneInput = (EditText) findViewById(R.id.number);
		unbindButton = (Button) findViewById(R.id.btn_login);
		phoneInput.setOnEditorActionListener(this);
		// A stored 11-character mobile fills the field without forcing the keyboard; any other
		// value (null, or 10 characters) leaves it empty and calls setFocus to raise the keyboard.
		UserApi api = new UserApi(this);
		String phoneNumber = api.getMobile();
		if (phoneNumber != null && phoneNumber.length() == 11) {
			phoneInput.setText(phoneNumber);

		} else {
			setFocus(phoneInput);
			setLoading(false);
		}

		// The watcher is added after the prefill above, so setText in onCreate does not trigger
		// it; only later edits do.
		phoneInput.addTextChangedListener(new TextWatcher() {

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
				if (isValidPhone(readText(phoneInput))) {
					setLoading(true);
				} else {
					setLoading(false);
				}
			}
		});
		unbindButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				unbind();
			}
		});
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Only Done submits; every action returns true, so the IME's default handling is always
	 * consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {

		switch (actionID) {
		case EditorInfo.IME_ACTION_DONE:
			unbind();
			break;
		default:
			break;
		}

		return true;
	}
	
	/**
	 * Ignores its argument and always focuses phoneInput. After 500 ms it toggles the soft
	 * keyboard with SHOW_FORCED; because this is a toggle, a keyboard already open at that moment
	 * would close.
	 */
	public void setFocus(View view) {
		/* Get focus and show keyboard */
		phoneInput.requestFocus();
		phoneInput.requestFocusFromTouch();// 获得焦点并弹出键盘
			new Handler().postDelayed(new Runnable() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 500);
	}

}
