/*
 * Opens CreateMimoActivity on click, but only while the activity's canRecord flag is set;
 * RecordFinishReceiver clears that flag when an upload starts, so taps are ignored then.
 */
package com.dalmelia.mimo;

import android.content.Intent;
import android.view.View;

class CreateClickListener implements View.OnClickListener {
	final MimoActivity activity;
	
	CreateClickListener(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.canRecord) {
			Intent intent = new Intent(activity, CreateMimoActivity.class);
			activity.startActivity(intent);
		}
	}
}
