/*
 * Runnable posted to the UI thread that passes an already scaled level into the activity's
 * setVolumeLevel.
 */
package com.dalmelia.chat;

class AmplitudeUpdater implements Runnable {
    private final int amplitude;
    final AmplitudeTimerTask task;

    AmplitudeUpdater(AmplitudeTimerTask task, int amplitude) {
        this.task = task;
        this.amplitude = amplitude;
    }

    @Override
    public void run() {
        this.task.activity.setVolumeLevel(this.amplitude);
    }
}
