/*
 * Drives a timed countdown on a CircleProgress view. start saves the view's max, replaces it with
 * a tick count and schedules an AnimationTask on a Timer; each tick then advances progress through
 * AnimationHandler. stop restores the saved max, clears the view and cancels the timer. Both
 * methods are synchronized and guarded by running, so a second start or stop in a row does
 * nothing.
 */
package com.dalmelia.homepagelistview;

import android.os.Handler;

import java.util.Timer;

class CircleAnimator {
    private static final int UPDATE_MESSAGE = 16;
    public Handler handler;
    public float progress;
    public int period;
    public int savedProgress;
    public boolean running;
    public AnimationTask task;
    public Timer timer;
    final CircleProgress progressView;

    public CircleAnimator(CircleProgress view) {
        this.progressView = view;
        this.handler = new AnimationHandler(this);
        this.running = false;
        this.timer = null;
        this.savedProgress = 0;
        this.period = 50;
        this.progress = 0.0f;
    }

    public synchronized void stop() {
        if (this.running) {
            this.running = false;
            // Put back the max that start() saved before the view is reset.
            this.progressView.max = this.savedProgress;
            this.progressView.setProgress(0.0f);
            this.progressView.setSecondaryProgress(0);
            if (this.task != null) {
                this.task.cancel();
                this.task = null;
            }
            if (this.timer != null) {
                // A cancelled Timer cannot schedule again, so it is dropped here and start()
                // creates a new one.
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    public synchronized void start(int seconds) {
        if (seconds > 0) {
            if (!this.running) {
                this.running = true;
                this.progressView.setProgress(0.0f);
                this.progressView.setSecondaryProgress(0);
                this.savedProgress = this.progressView.max;
                // One tick every period ms gives max as a tick count, with integer division:
                // period 50 and seconds 3 give 1000/50*3 = 60 ticks.
                this.progressView.max = (1000 / this.period) * seconds;
                this.progress = 0.0f;
                this.task = new AnimationTask(this);
                if (this.timer == null) {
                    this.timer = new Timer();
                }
                // The first tick comes after one period, not at once.
                this.timer.schedule(this.task, (long) this.period, (long) this.period);
            }
        }
    }
}
