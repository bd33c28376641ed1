/*
 * Click listener that dismisses the DiscoverGuideDialog it was built with, whichever view was
 * clicked.
 */
package com.dalmelia;

import android.view.View;

class DiscoverGuideDismissListener implements View.OnClickListener {

    final DiscoverGuideDialog dialog;

    DiscoverGuideDismissListener(DiscoverGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
