/*
 * Save-picture dialog option handler that maps the tapped option's view id to a savePhoto mode on
 * the activity.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.topicdetail.SavePicDialogListener;

class PictureModeClickListener implements SavePicDialogListener {
    final ActivityReplyinfoNewVideo activity;

    PictureModeClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(View view) {
        // picture_text saves with mode 2 and picture_only with mode 1; any other id does nothing.
        switch (view.getId()) {
            case R.id.picture_text:
                activity.savePhoto(2);
                return;
            case R.id.picture_only:
                activity.savePhoto(1);
        }
    }
}
