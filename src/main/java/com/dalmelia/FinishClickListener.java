/*
 * Closes the held AboutActivity on click, then swaps in the left-in/right-out transition, which
 * has to come right after finish() to replace the default exit animation.
 */
package com.dalmelia;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final AboutActivity activity;

    FinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

}
