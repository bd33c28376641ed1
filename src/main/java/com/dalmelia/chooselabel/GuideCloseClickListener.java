/*
 * Click handler that closes the guide activity and plays its fade transition, which is set right
 * after finish so that it applies to this exit.
 */
package com.dalmelia.chooselabel;

import android.view.View;

import com.dalmelia.R;

class GuideCloseClickListener implements View.OnClickListener {

	final ActivityLabelUserListGuide guide;
	
	GuideCloseClickListener(ActivityLabelUserListGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public void onClick(View v) {
		this.guide.finish();
		guide.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}

}
