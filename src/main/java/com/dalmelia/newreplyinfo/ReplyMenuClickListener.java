/*
 * Handles taps in the activity's popup menu: the menu is closed first, then the tapped id picks
 * saving the photo in mode 1 or 2, refreshing the topic, or showing the report dialog.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

class ReplyMenuClickListener implements View.OnClickListener {

    final ActivityReplyinfoNew activity;

    ReplyMenuClickListener(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.togglePopupMenu(false);
        switch (v.getId()) {
            case R.id.text_save_photo:
                activity.savePhoto(1);
                break;
            case R.id.text_save_photo_text:
                activity.savePhoto(2);
                break;
            case R.id.text_refresh:
                Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
                // Before the reload starts, an adapter load state of 9 is switched to failure
                // state 8; other states are left unchanged.
                if (activity.adapter.getLoadState() == 9) {
                    activity.adapter.onFailure(8);
                }
                activity.reloadTopic();
                break;
            case R.id.text_report:
                activity.showBanDialog();
                break;
        }
    }
}
