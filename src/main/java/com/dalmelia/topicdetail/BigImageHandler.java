/*
 * Applies download progress for the large image on the handler's thread. A message with what 3
 * carries a URL, a progress value and an error code in its Bundle, and only a URL equal to the
 * activity's bigUrl is acted on. Error 400 reports failure 9 to the activity and shows a long
 * toast; any other error value forwards the progress.
 */
package com.dalmelia.topicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BigImageHandler extends Handler {

    final ActivityBigImage activity;

    BigImageHandler(
            ActivityBigImage activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 3:
                String loadedUrl = data.getString("replyinfo_loading_url");
                int progress = data.getInt("replyinfo_loading_progress");
                int error = data.getInt("replyinfo_loading_error");
                // An empty or missing URL ends handling here, so such messages never reach the
                // activity.
                if (loadedUrl == "" || loadedUrl == null || loadedUrl.length() == 0)
                    return;
                if (loadedUrl.equals(this.activity.bigUrl)) {
                    // 400 marks a failed download
                    if (error == 400) {
                        this.activity.onFailure(9);
                        Toast.makeText(this.activity, "下载失败", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        this.activity.onProgress(progress);
                    }
                }
                break;
            case 4:
                data.getString("replyinfo_loading_url");
                break;
        }
    }
}
