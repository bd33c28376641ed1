/*
 * Samples the activity's recorder level from a timer thread and hands the scaled value to the UI
 * thread through uiHandler.
 */
package com.dalmelia.chat;

import java.util.TimerTask;

class AmplitudeTimerTask extends TimerTask {
    final ChatActivity activity;

    AmplitudeTimerTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mediaRecorder != null) {
            // getMaxAmplitude is scaled from 0..32767 down to 0..9 with integer division, for
            // example 16384 * 10 / 32768 = 5.
            this.activity.uiHandler.post(new AmplitudeUpdater(this, this.activity.mediaRecorder.getMaxAmplitude() * 10 / 32768));
        }
    }
}
