/*
 * Dialog using the CustomDialog style. It sets the dialog_new_friends_ignore layout in onCreate,
 * after the superclass call.
 */
package com.dalmelia.miyou.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalmelia.R;

public class NewFriendsIgnoreDialog extends Dialog {

	public NewFriendsIgnoreDialog(Context context) {
		super(context, R.style.CustomDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_friends_ignore);
	}

}
