/*
 * Press-and-hold voice recorder on the record button. Touch down configures and starts the
 * activity's MediaRecorder, writing AMR-NB into a timestamped .amr file in the chat directory, and
 * schedules the record timers. Moving above the button's top edge switches to the cancel
 * indicator. Releasing there discards the send; releasing elsewhere stops the recording and sends
 * it as a type-14 message through VoiceSendTask. When recordingStopped is set, moves are ignored
 * and the release only resets the UI.
 */
package com.dalmelia.chat;

import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.weimicreate.LoadingTask;

class VoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    private long touchDownTime;

    VoiceTouchListener(ChatActivity activity) {
        this.activity = activity;
        this.touchDownTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.recordButton.setBackgroundResource(R.drawable.chat_record_btn_pressed);
            // touchDownTime is stored here but is not read by the shown code.
            this.touchDownTime = System.currentTimeMillis();
            // resetRecorder runs before configuration, so the source, format, encoder and output
            // are set on a fresh state before prepare and start.
            this.activity.resetRecorder();
            try {
                this.activity.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                this.activity.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                this.activity.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                this.activity.recordFilePath = this.activity.getChatDir() + System.currentTimeMillis() + ".amr";
                this.activity.mediaRecorder.setOutputFile(this.activity.recordFilePath);
                this.activity.mediaRecorder.prepare();
                this.activity.mediaRecorder.start();
                this.activity.initRecordTimers();
                // countdownTask runs every 100 ms starting after 100 ms, volumeTask runs once at
                // 50 s, and recordTickTask runs once at 60 s.
                this.activity.recordTimer.schedule(this.activity.countdownTask, 100, 100);
                this.activity.recordTimer.schedule(this.activity.volumeTask, 50000);
                this.activity.recordTimer.schedule(this.activity.recordTickTask, 60000);
                this.activity.showRecordVolume();
                this.activity.setRecordIndicatorVisible(true);
            } catch (Throwable th) {
                Toast.makeText(this.activity, "录音出现错误", Toast.LENGTH_SHORT).show();
            }
            // Returning true on ACTION_DOWN is what makes this view receive the later move and up
            // events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.e("touch", "ACTION_MOVE, y:" + event.getY());
            if (this.activity.recordingStopped) {
                return false;
            }
            // A negative Y means the finger is above the button's top edge, which is the cancel
            // zone.
            if (event.getY() < 0.0f) {
                this.activity.setRecordIndicatorVisible(false);
                this.activity.setCancelIndicatorVisible(true);
                this.activity.recordButton.setBackgroundResource(R.drawable.chat_record_btn_normal);
            } else {
                this.activity.setCancelIndicatorVisible(false);
                this.activity.setRecordIndicatorVisible(true);
                this.activity.recordButton.setBackgroundResource(R.drawable.chat_record_btn_pressed);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // recordingStopped is handled as already finished: the listener only resets the
            // indicators, timers and flag, and does not touch the recorder.
            if (this.activity.recordingStopped) {
                this.activity.setRecordIndicatorVisible(false);
                this.activity.setCancelIndicatorVisible(false);
                this.activity.cancelRecordTimers();
                this.activity.recordingStopped = false;
                this.activity.recordButton.setBackgroundResource(R.drawable.chat_record_btn_normal);
                return false;
            }
            this.activity.cancelRecordTimers();
            this.activity.setRecordIndicatorVisible(false);
            this.activity.setCancelIndicatorVisible(false);
            this.activity.recordButton.setBackgroundResource(R.drawable.chat_record_btn_normal);
            Log.e("touch", "ACTION_UP, y:" + event.getY());
            if (this.activity.mediaRecorder != null) {
                try {
                    // A release in the cancel zone stops the recorder without creating a message.
                    if (event.getY() < 0.0f) {
                        this.activity.mediaRecorder.stop();
                    } else {
                        // The recorder keeps running for 500 ms after release before stop is
                        // called.
                        Thread.sleep(500);
                        this.activity.mediaRecorder.stop();
                        ChatMessage message = new ChatMessage();
                        message.playing = false;
                        message.duration = this.activity.getAudioDuration(this.activity.recordFilePath);
                        message.fromSelf = true;
                        message.senderUid = this.activity.myUid;
                        message.type = 14;
                        message.id = this.activity.pendingMessageId;
                        // pendingMessageId advances even when the recording is rejected as too
                        // short below.
                        this.activity.pendingMessageId++;
                        // A duration below 1 shows a too-short toast and adds nothing.
                        if (message.duration < 1) {
                            Toast.makeText(this.activity, "录音太短", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (this.activity.messageList.size() > 0) {
                            this.activity.addTimeStamp(System.currentTimeMillis(), this.activity.messageList.get(this.activity.messageList.size() - 1).id, true);
                        }
                        this.activity.addMessageAndScroll(message);
                        // The local message id is passed to the upload task together with the
                        // recorded file path.
                        new LoadingTask(this.activity).start(new VoiceSendTask(this.activity, this.activity.recordFilePath, message.id));
                    }
                } catch (Throwable e) {
                    // Any failure during stop, message creation or send releases the recorder.
                    this.activity.releaseRecorder();
                }
            }
        }
        return false;
    }
}
