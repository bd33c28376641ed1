/*
 * Draws a password overlay over an activity and checks the entered password before lifting it.
 * checkAndShow shows the overlay only when both the lock setting and the locked flag are on. Each
 * time, the overlay is inflated afresh and attached to a supplied container or to the window's
 * decor view. Unlocking compares a hash of the input with a locally stored token, or runs a
 * network login task when no token is stored. Success clears the locked flag, hides the overlay
 * and broadcasts milocksuccess. Other methods run the enable, disable and close-confirm dialogs
 * and cache the status bar height in the milock preferences.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.loadimage.MyApplication;

import com.tracking.analytics.Analytics;

public class LockScreen implements TextView.OnEditorActionListener{
	Activity activity;
	UserApi userPrefs;
	/**
	 * Opened under the name milock with MODE_MULTI_PROCESS; in this class it holds only the cached
	 * status bar height.
	 */
	private SharedPreferences prefs;
	private ProfileSettings lockSettings;
	
	/**
	 * Input shorter than this after trimming is rejected before any hashing or network call.
	 */
	int minPasswordLength = 6;
	
	private String storedPassword = "";
	private String inputPassword = "";
	private String loginToken = "";
	static boolean isLocked = false;
	/**
	 * Static, so the value set by the last showLock call is shared by every LockScreen instance;
	 * onUnlockSuccess reads it to decide whether to show the lock-enabled dialog.
	 */
	static boolean isSettingPassword = false;
	static final int REQUEST_CODE = 1005;
	
	EditText passwordInput = null;
	Button unlockButton;
	View lockView = null;
    private ViewGroup container = null;
    /**
     * Picks the tip text in showLock when the overlay is shown with true: 1, 2 and 3 each set a
     * different prompt, and any other value keeps the layout's own text.
     */
    private int mode = 0; 
    
    /** 错误提示条 */
    private RelativeLayout errorLayout;
    /** 错误文本提示 */
    private TextView errorText;
    private TextView titleText;
    private TextView tipText;
    private TextView forgetText;
    
	
	public LockScreen(Activity activity) {
		this.activity = activity;
		userPrefs = new UserApi(this.activity);
		lockSettings = new ProfileSettings(this.activity);
		prefs = this.activity.getSharedPreferences("milock",Context.MODE_MULTI_PROCESS);
		
	} 
	
	
	/**
	 * Hides the soft keyboard when the object is collected, but only if an input was ever
	 * inflated.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (passwordInput != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		}
	}
	
	
	/**
	 * Passing true also switches the button, hint, title and tip to the protected-entry wording.
	 */
	private void showLock(Boolean fromSetting) {
		isSettingPassword = fromSetting;

		// Any earlier overlay is hidden and removed from its parent before a new one is
		// inflated.
		if (lockView != null) {
			lockView.setVisibility(View.GONE);
			ViewGroup vg = (ViewGroup) lockView.getParent();
			if (vg != null) {
				vg.removeView(lockView);
				lockView = null;
			}
		}
		
		// Every call inflates a new view and rebinds all widget fields, so listeners and
		// references from the previous overlay are dropped.
		lockView = View.inflate(activity, R.layout.milock, null);
		RelativeLayout lockLayout = (RelativeLayout)lockView.findViewById(R.id.layout_milock_content);
		unlockButton = (Button)lockView.findViewById(R.id.btn_unlock);
		
		passwordInput = (EditText)lockView.findViewById(R.id.pass);
		errorLayout = (RelativeLayout) lockView.findViewById(R.id.layout_err);
		errorText = (TextView)lockView.findViewById(R.id.tv_err);
		titleText = (TextView)lockView.findViewById(R.id.tv_title);
		tipText = (TextView)lockView.findViewById(R.id.tv_tip);
		forgetText = (TextView)lockView.findViewById(R.id.tv_forget);
		
		setupPasswordInput(); 
		unlockButton.setOnClickListener(new ButtonClickListenerB(this));
		forgetText.setOnClickListener(new QuitToGuideListener(this));
		lockLayout.setOnTouchListener(new ConsumeTouchListener(this));
		
		if (isSettingPassword) {
			unlockButton.setText("进入");
			passwordInput.setHint("");
			titleText.setText("密锁保护");
			
			switch (this.mode) {
			case 1:
				tipText.setText("输入您的登录密码，进入密聊");
				break;
			case 2:
				tipText.setText("输入您的登录密码，进入消息中心");
				break;
			case 3:
				tipText.setText("输入您的登录密码，进入功能菜单");
				break;
			default:
				break;
			}
		}
				
        // With a container set, the overlay fills it and the content's top margin is reset to 0;
        // without one, it is added straight to the window's decor view.
        if(this.container != null){
                RelativeLayout.LayoutParams lp = 
                                        (RelativeLayout.LayoutParams)lockLayout.getLayoutParams();
                lp.topMargin = 0;
                lockLayout.setLayoutParams(lp);
        	RelativeLayout.LayoutParams newLp = 
        		        new RelativeLayout.LayoutParams(
        		                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	newLp.topMargin = 0;
        	container.addView(lockView, newLp);           
        } else {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(lockView);
        }      
        
	}
	
	public static boolean isLockEnabled() {
		return isLocked;
	}
	    
    /** 显示错误信息，如需对错误分类提示，此处再加修改。 */
    private void showError(String errMessage)
    {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errMessage);
    }

	
	/**
	 * The keyboard is hidden while passwordInput still belongs to the visible overlay. Then the
	 * lock setting is turned on and the locked flag cleared, so checkAndShow returns false until
	 * the flag is set again.
	 */
	final void onUnlockSuccess() {
		
		UserApi userApi = new UserApi(MyApplication.getInstance());
		Analytics.bindUser(MyApplication.getInstance(), userApi.getUserNumber());
		Analytics.onEvent(activity, "lock");
		
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		this.lockSettings.setMilock(true);               //修改密锁设置状态
		this.userPrefs.setLocked(false);                 //保存下状态
		this.lockView.setVisibility(View.GONE);
		this.passwordInput.setText("");
		
		Intent intent = new Intent();//发送通知
		intent.setAction("milocksuccess");
		activity.sendBroadcast(intent);
		
		// Only an overlay shown through showLock(false), which is what hideLock does, leads to the
		// enable dialog, the settings toggle turning on and the prompt tracker being marked
		// dismissed.
		if(!isSettingPassword){
                	MessageDialog dialog = new MessageDialog(this.activity, R.style.CustomDialog, R.layout.dialog_milock_open);
                	dialog.show();
                	TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                	btn_ok.setOnClickListener(new DismissDialogListener(this, dialog));
                	TextView checkMisuo = (TextView) this.activity.findViewById(R.id.check_misuo);
                	if (checkMisuo != null) {
                		checkMisuo.setBackgroundResource(R.drawable.toggle_on);
                	}
                	PromptTimesTracker tracker = new PromptTimesTracker(this.activity);
	        	    tracker.markPromptDismissed();
	        	    
	        	    Analytics.bindUser(MyApplication.getInstance(), userApi.getUserNumber());
	        		Analytics.onEvent(activity, "lock");
		}
		
	}
	
	 /** 清除密锁提示错误 */
    final void hideError()
    {
        errorLayout.setVisibility(View.INVISIBLE);
    }
    
    private void setupPasswordInput()
    {
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        passwordInput.requestFocus();
        passwordInput.requestFocusFromTouch(); 
        passwordInput.setOnEditorActionListener(this);
    }
  
    /**
     * Prefers the live status bar height and caches it; a value of 0 or less falls back to the
     * stored one, which is 38 if none was saved. The keyboard runnable is posted 500 ms later.
     */
    private void adjustForStatusBar() {
        int height = getStatusBarHeight();
        if (height > 0) {
            saveStatusBarHeight(height);
        } else {
            height = getStoredStatusBarHeight();
        }
        RelativeLayout lockLayout = 
                        (RelativeLayout)this.lockView.findViewById(R.id.layout_milock);
        lockLayout.setPadding(0, height, 0, 0);
        
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
    }
    	
	/**
	 * Takes the top edge of the decor view's visible display frame as the status bar height.
	 */
	public int getStatusBarHeight() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
	}

	public void setContainer(ViewGroup container) {
        this.container = container;
}

        /**
         * mode is stored before showLock runs because showLock reads it for the tip text; returns
         * true only when the overlay was actually shown.
         */
        public boolean checkAndShow(int mode) {
            this.mode = mode;
            boolean isMisuoOpen = this.lockSettings.isMilock(); 
            boolean shouldLockView = this.userPrefs.isLocked();
            if (isMisuoOpen && shouldLockView) {
                showLock(true);
                return true;
            }
            return false;
	}

	/**
	 * The button is disabled before the check, and only onPasswordWrong enables it again. With a
	 * stored local token, the check is offline: the md5 of the input is hashed with the user
	 * number and compared to the token. Otherwise doLogin sends the same two values to the server.
	 */
	public void onUnlockClicked() {
		inputPassword = passwordInput.getText().toString().trim();
		if (inputPassword.length() < minPasswordLength) {
			Toast.makeText(activity, "密码不能为空且不能少于"+minPasswordLength+"位!", Toast.LENGTH_LONG).show();
			return;
		}
		
		unlockButton.setEnabled(false);
		
		storedPassword = userPrefs.getUserNumber();
		loginToken = userPrefs.getLocalPass();
		if (loginToken != "") {
			String md5InputPswd = CommonUtils.md5(inputPassword);
			String hashedInputPswd = userPrefs.hashPassword(storedPassword, md5InputPswd);
			if (hashedInputPswd.equals(loginToken)) {
				onUnlockSuccess();
			} else {
				onPasswordWrong();
			}
	    } else {
	    	doLogin(); //check on the engine
	    }
	}
	
	final void onPasswordWrong() {
		unlockButton.setEnabled(true);
	    showError("您输入的密码不对哦, 再想想？");
	}
	
	/**
	 * commit writes synchronously; the method returns true whatever commit reports.
	 */
	public boolean saveStatusBarHeight(int height) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("status_bar_height", height);
        editor.commit();
        return true;
	}
	
	public void hideView() {
		if (lockView != null) {
			lockView.setVisibility(View.GONE);
		}		
	}

	/**
	 * Counts prompts only while the lock setting is off. Trace: a count of 0 becomes 1 and the
	 * method returns false; a count of 1 becomes 2, the invitation dialog is shown and the method
	 * returns true; a count of 2 or more is left alone and the method returns false.
	 */
	public boolean checkNewDeviceLock() {
		if (!lockSettings.isMilock()) {
			 
			PromptTimesTracker tracker = new PromptTimesTracker(this.activity);
			int promptedTimes = tracker.getTimes();
			if (promptedTimes <= 1) {
				tracker.incrementTimes();  
				if (promptedTimes == 1) {
					MessageDialog dialog = new MessageDialog(this.activity, R.style.CustomDialog, R.layout.dialog_milock);
					dialog.show();
					TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
					TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
	            	Activity ctx = this.activity; 
	                btn_ok.setOnClickListener(new DismissAndOpenListener(this, dialog, ctx));
	                btn_close.setOnClickListener(new DismissDialogListenerB(this, dialog));
	                return true;
				}
			} 
		}
		return false;
	}
	
	/**
	 * Relies on storedPassword and inputPassword having been filled by onUnlockClicked, so it must
	 * run after that method.
	 */
	public void doLogin() {
		if (CommonUtils.isActiveNetworkAvailable(this.activity)) {
			new LoginTask(this).execute(new String[]{this.storedPassword, this.inputPassword});
		} else {
			showError("网络不给力!"); // 提示过后，密码并不清除，且可再次提交验证
		}
	}

	public void hideLock() {
		showLock(false);
	}

	public void showCloseConfirm() {
		MessageDialog dialog = new MessageDialog(this.activity, R.style.CustomDialog, R.layout.dialog_milock_close_confirm);
		dialog.show();
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new DismissAndRefreshListener(this,dialog));
        TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new DismissDialogListenerC(this, dialog));   
    }	

	/**
	 * Turns the lock setting off, switches the settings toggle off if the current activity has
	 * one, then shows the closed dialog.
	 */
	public void disableLock() {
		lockSettings.setMilock(false);
        TextView checkMisuo = (TextView) activity.findViewById(R.id.check_misuo);
        if (checkMisuo != null) {
        	checkMisuo.setBackgroundResource(R.drawable.toggle_off);
        }
        MessageDialog dialog = new MessageDialog(this.activity, R.style.CustomDialog, R.layout.dialog_milock_close);
        dialog.show();
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new DismissDialogListenerD(this, dialog));
	}	
	
	/**
	 * 38 is returned when no height has ever been saved.
	 */
	public int getStoredStatusBarHeight() {
        return this.prefs.getInt("status_bar_height", 38);
	}	
	
    public boolean isShowing() {
        return (lockView != null && lockView.getVisibility() == View.VISIBLE);
    }
    
    public void hideLockView() {
        if (lockView != null) {
            lockView.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Only the Done action submits, yet returning true consumes every editor action, including
	 * ones this switch ignores.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				onUnlockClicked();
				break;
		}
		return true;
	}

}
