/*
 * Click handler that closes the owning NewDalmeliaCreate screen by finishing it and playing the
 * left-in, right-out slide transition.
 */
package com.dalmelia.weimicreate;

import android.view.View;

import com.dalmelia.R;

class CancelClickListener implements View.OnClickListener {

    final NewDalmeliaCreate owner;

    CancelClickListener(NewDalmeliaCreate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
	    owner.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
}
