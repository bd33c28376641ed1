/*
 * Drives the video upload bar from the codes it receives. Code 0 marks success, codes 1 to 6 show
 * the re-upload page, 7 updates the percent text, and 1001 animates the bar away.
 * HideTitleAnimationListener sets the bar to GONE when that animation ends.
 */
package com.dalmelia.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tracking.analytics.Analytics;

import com.dalmelia.R;

class UploadProgressHandler extends Handler {
    final HomeFragment fragment;

    UploadProgressHandler(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        String text = null;
        switch (msg.what) {
            case 0:
                // Success logs an event, calls sendUploadBroadcast with true, and swaps the
                // progress row for the success row.
                Analytics.onEvent(this.fragment.getActivity(), "video_upload_succ");
                this.fragment.sendUploadBroadcast(true);
                this.fragment.uploadProgressLayout.setVisibility(View.GONE);
                this.fragment.uploadSuccessLayout.setVisibility(View.VISIBLE);
                // The success row stays for 1000 ms before hideUploadBarRunnable runs on
                // progressHandler.
                this.fragment.progressHandler.postDelayed(this.fragment.hideUploadBarRunnable, 1000);
                return;
            case 1:
                this.fragment.showReUploadPage();
                return;
            case 2:
                this.fragment.showReUploadPage();
                return;
            case 3:
                this.fragment.showReUploadPage();
                return;
            case 4:
                this.fragment.showReUploadPage();
                return;
            case 5:
                this.fragment.showReUploadPage();
                return;
            case 6:
                this.fragment.showReUploadPage();
                return;
            case 7:
                // msg.obj must be an Integer percent; any other type throws. For example, 42 gives
                // the text 正在上传视频42%, meaning uploading video 42%.
                text = "正在上传视频" + ((Integer) msg.obj).intValue() + "%";
                this.fragment.uploadProgressText.setVisibility(View.VISIBLE);
                this.fragment.uploadProgressText.setText(text);
                return;
            case 1001:
                // Cancels the pending 1000 ms hide first, so it cannot fire again while the bar is
                // already animating out.
                this.fragment.progressHandler.removeCallbacks(this.fragment.hideUploadBarRunnable);
                Animation hideUploadBar = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.replyinfo_titile_down_to_up);
                hideUploadBar.setAnimationListener(new HideTitleAnimationListener(this));
                this.fragment.uploadVideoLayout.startAnimation(hideUploadBar);
                return;
            default:
        }
    }
}
