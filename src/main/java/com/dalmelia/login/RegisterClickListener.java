/*
 * Click handler for the register screen that logs a "reg_click" analytics event, then passes the
 * clicked view to doRegister.
 */
package com.dalmelia.login;

import android.view.View;

import com.tracking.analytics.Analytics;

class RegisterClickListener implements View.OnClickListener{
	final ActivityRegister register;
	
	RegisterClickListener(ActivityRegister register){
		this.register = register;
	}
	
	@Override
	public void onClick(View v){
		Analytics.trackEvent(register, "reg_click");
		register.doRegister(v);
	}
}
