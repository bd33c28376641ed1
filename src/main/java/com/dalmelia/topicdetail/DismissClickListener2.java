/*
 * Click listener that dismisses the SecretTipDialog it was built with, on any click.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final SecretTipDialog dialog;
    DismissClickListener2(SecretTipDialog dlg) {
        this.dialog = dlg;
    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}}
