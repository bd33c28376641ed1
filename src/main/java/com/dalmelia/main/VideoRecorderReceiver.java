/*
 * Reacts to the FINISH_VIDEO_RECORDER broadcast by starting a video upload. It reads the video,
 * text, cover and location extras and chooses the coordinates to send. If none of the three
 * strings is blank, it creates and starts a VideoUploader that reports to
 * fragment.progressHandler. It then shows the upload bar at 0%, calls sendUploadBroadcast with
 * false and logs an event.
 */
package com.dalmelia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.R;
import com.dalmelia.videorecorder.VideoUploader;
import com.dalmelia.weimicreate.FontManager;

class VideoRecorderReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    VideoRecorderReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("FINISH_VIDEO_RECORDER".equals(intent.getAction())) {
            String videoPath = intent.getStringExtra("video_path");
            String text = intent.getStringExtra("text");
            String coverPath = intent.getStringExtra("cover_path");
            // location is dereferenced next, so a missing extra throws there.
            String location = intent.getStringExtra("location");
            // A location equal to 火星 (Mars), ignoring case, takes its coordinates from
            // generateFuzzyLocation. Any other value uses the longitude and latitude from
            // FontManager.
            if (location.equalsIgnoreCase("火星")) {
                fragment.generateFuzzyLocation();
            } else {
                fragment.fuzzyLongitude = FontManager.getInstance().getLongitude(fragment.getActivity());
                fragment.fuzzyLatitude = FontManager.getInstance().getLatitude(fragment.getActivity());
            }
            // If any of the three strings is blank, a toast is shown and no
            // uploader is created.
            if (fragment.isBlank(videoPath) || fragment.isBlank(text) || fragment.isBlank(coverPath)) {
                Toast.makeText(fragment.getActivity(), "上传错误", Toast.LENGTH_LONG).show();
                return;
            }
            // The uploader is kept on the fragment so UploadStartAnimationListener can restart it
            // later. It is given fragment.progressHandler for its messages.
            fragment.recorderController = new VideoUploader(videoPath, text, coverPath, location, fragment.fuzzyLongitude, fragment.fuzzyLatitude, fragment.progressHandler);
            fragment.recorderController.start();
            Animation showAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.replyinfo_titile_up_to_down);
            // The bar is made visible before its show animation starts, so the animation is drawn.
            fragment.uploadVideoLayout.setVisibility(View.VISIBLE);
            fragment.uploadVideoLayout.startAnimation(showAnim);
            fragment.uploadProgressLayout.setVisibility(View.VISIBLE);
            fragment.uploadSuccessLayout.setVisibility(View.GONE);
            fragment.uploadProgressText.setVisibility(View.VISIBLE);
            fragment.uploadProgressText.setText("正在上传视频0%");
            fragment.sendUploadBroadcast(false);
            Analytics.onEvent(fragment.getActivity(), "video_upload");
        }
    }
}
