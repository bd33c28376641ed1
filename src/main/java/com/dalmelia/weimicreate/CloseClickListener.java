/*
 * Click handler that finishes the owning NewDalmeliaCreate activity and plays the same slide-out
 * transition pair as the cancel handler.
 */
package com.dalmelia.weimicreate;

import android.view.View;

import com.dalmelia.R;

class CloseClickListener implements View.OnClickListener {

    final NewDalmeliaCreate owner;

    CloseClickListener(NewDalmeliaCreate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
	    owner.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
}
