/*
 * Takes option taps from a save-picture dialog and calls the activity's savePhoto with mode 1 for
 * the picture-only option or 2 for picture-with-text; other view ids do nothing.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.topicdetail.SavePicDialogListener;

class PictureModeClickListener2 implements SavePicDialogListener {
    final ActivityReplyinfoNew activity;

    PictureModeClickListener2(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void onOptionClick(View view) {
        switch (view.getId()) {
            case R.id.picture_only:
                activity.savePhoto(1);
                break;
            case R.id.picture_text:
                activity.savePhoto(2);
                break;
            default:
                break;
        }
    }
}
