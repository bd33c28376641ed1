/*
 * Handler for the more-menu options: it closes the menu first, then by view id shows the report
 * dialog, saves the photo in mode 1 or 2, or shows a refreshing toast and replays the video.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

class ReplyOptionsClickListener implements View.OnClickListener {
    final ActivityReplyinfoNewVideo activity;

    ReplyOptionsClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The menu is hidden for every tap, including ids not matched below.
        activity.showMoreMenu(false);
        switch (view.getId()) {
            case R.id.text_report:
                activity.showBanDialog();
                return;
            case R.id.text_save_photo:
                activity.savePhoto(1);
                return;
            case R.id.text_save_photo_text:
                activity.savePhoto(2);
                return;
            case R.id.text_refresh:
                Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
                activity.replayVideo();
        }
    }
}
