/*
 * Click handler for the register screen: it logs a "reg_login_click" analytics event, then passes
 * the clicked view to the activity's gotoLogin.
 */
package com.dalmelia.login;

import android.view.View;

import com.tracking.analytics.Analytics;

class LoginClickListener2 implements View.OnClickListener {
	final ActivityRegister register;
	
	LoginClickListener2(ActivityRegister register) {
		this.register = register;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.trackEvent(register, "reg_login_click");
		register.gotoLogin(v);
	}
}
