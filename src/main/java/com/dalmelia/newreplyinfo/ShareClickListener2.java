/*
 * Checks that topic data is loaded before any share option runs, then hands the chosen channel's
 * code to the activity's startShare.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.topicdetail.ShareDialogListener;

/**
 * Share-dialog handler that maps each share option's view id to a code passed to startShare.
 */
class ShareClickListener2 implements ShareDialogListener {

    final ActivityReplyinfoNew activity;

    ShareClickListener2(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void onOptionClick(View view) {
        // Sharing is refused with a toast asking to wait for loading while topicInfo is null,
        // topicId is 0, or the content fails isNotEmpty; since this runs before the id switch,
        // even an unknown id shows the toast.
        if (activity.topicInfo == null || activity.topicInfo.topicId == 0 || !activity.isNotEmpty(activity.topicInfo.content)) {
            Toast.makeText(activity, "数据加载完成后再分享", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.weixinfriends:
                activity.startShare(1205);
                break;
            case R.id.weixin:
                activity.startShare(1204);
                break;
            case R.id.weibo:
                activity.startShare(1203);
                break;
            case R.id.QQ_friends:
                activity.startShare(1206);
                break;
            case R.id.QQ_zone:
                activity.startShare(1210);
                break;
            case R.id.message:
                activity.startShare(1209);
                break;
            // Once data is loaded, unknown ids are ignored without any message.
            default:
                break;
        }
    }

}
