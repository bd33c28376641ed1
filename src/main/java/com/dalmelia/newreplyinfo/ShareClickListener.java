/*
 * Share dialog option handler that refuses to share until the reply data is loaded, then maps the
 * tapped platform button's view id to a share code passed to startShare.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.topicdetail.ShareDialogListener;

class ShareClickListener implements ShareDialogListener {
    final ActivityReplyinfoNewVideo activity;

    ShareClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(View view) {
        // Requires a loaded replyInfo with a non-zero tid and non-empty content; otherwise a toast
        // asks the user to wait until loading finishes.
        if (activity.replyInfo != null && activity.replyInfo.tid != 0 && activity.isNotEmpty(activity.replyInfo.content)) {
            // Ids outside the six listed fall through without sharing.
            switch (view.getId()) {
                case R.id.weixin:
                    activity.startShare(1204);
                    return;
                case R.id.weibo:
                    activity.startShare(1203);
                    return;
                case R.id.QQ_friends:
                    activity.startShare(1206);
                    return;
                case R.id.weixinfriends:
                    activity.startShare(1205);
                    return;
                case R.id.QQ_zone:
                    activity.startShare(1210);
                    return;
                case R.id.message:
                    activity.startShare(1209);
            }
        } else {
            Toast.makeText(activity, "数据加载完成后再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
