/*
 * Receives loading reports for ActivityChatBigImage on the looper of the thread that built it and
 * passes them on to that activity. A message with what 3 carries an error code, a progress value
 * and a URL in its data bundle, and it only acts when that URL equals the activity's bigUrl.
 */
package com.dalmelia.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BigImageLoadHandler extends Handler {


    final ActivityChatBigImage bigImageActivity;

    BigImageLoadHandler(ActivityChatBigImage badRobLoadHandler) {
        super();
        bigImageActivity = badRobLoadHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {

            // Reports for any other URL are ignored, so a download that is not the one shown
            // cannot move this screen's progress or failure state.
            case 3:
                int error = data.getInt("replyinfo_loading_error");
                int progress = data.getInt("replyinfo_loading_progress");
                String url_progress = data.getString("replyinfo_loading_url");
                if (url_progress != "" && url_progress != null && url_progress.length() != 0 && url_progress.equals(bigImageActivity.bigUrl)) {
                    // An error value of 400 becomes onFailure(9) plus a long toast; any other
                    // error value lets the progress value through unchanged.
                    if (error == 400) {
                        bigImageActivity.onFailure(9);
                        Toast.makeText(bigImageActivity, "下载失败", Toast.LENGTH_LONG).show();
                    } else {
                        bigImageActivity.onProgress(progress);
                    }
                }
                break;
            case 4:
                String url_end = data.getString("replyinfo_loading_url");
                break;
        }
    }

}
