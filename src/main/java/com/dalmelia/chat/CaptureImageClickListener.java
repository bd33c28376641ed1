package com.dalmelia.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

class CaptureImageClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CaptureImageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.secretModeOn) {
            this.activity.showSecretModeDialog();
            return;
        }
        // The camera writes to one fixed temp file in the Dalmelia directory, so each capture
        // replaces the previous one. The result returns under REQUEST_CAMERA.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String dalmeliaDir = MediaUtils.getDalmeliaDir(this.activity);
        intent.putExtra("output", Uri.fromFile(new File(dalmeliaDir + ChatActivity.cameraTempFileName)));
        this.activity.startActivityForResult(intent, ChatActivity.REQUEST_CAMERA);
    }
}
