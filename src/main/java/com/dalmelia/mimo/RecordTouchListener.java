/*
 * Touch handler on CreateMimoActivity's record button that records audio while the finger is down,
 * but only in state UISTATUS_CHOOSE_PRE_RECORD. On ACTION_DOWN it resets and configures the shared
 * recorder, starts it, sets pendingStart and starts the timers; on ACTION_UP or ACTION_CANCEL it
 * stops a started recording and loads the playback preview.
 */
package com.dalmelia.mimo;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

class RecordTouchListener implements View.OnTouchListener {
	
	final CreateMimoActivity activity; 
	
	RecordTouchListener(CreateMimoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// In any other state the event is not consumed, so the view's default handling applies.
		if (activity.uiStatus != UiStatus.UISTATUS_CHOOSE_PRE_RECORD) {
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.resetRecorder();
			
			try {
				
				// MediaRecorder needs this order: source, output format, encoder, output file,
				// prepare, start.
				activity.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				activity.recorder.setOutputFile(activity.getAudioPath());
				activity.recorder.prepare();
				activity.recorder.start();				
				
				// Set only once start has returned, so a failed start leaves nothing for ACTION_UP
				// to stop.
				activity.pendingStart = true;				
				
				if (activity.indicatorTask != null) {
					activity.indicatorTask.cancel();
					activity.indicatorTask = null;
				}
				activity.handler.post(new ShowRecordViewRunnable(this));
				activity.startTimers();
				// The progress task runs every msPerPixel milliseconds, first after one interval.
				activity.timer.schedule(activity.progressTask, CreateMimoActivity.msPerPixel, CreateMimoActivity.msPerPixel);
				activity.clearRecordAudio();
				
				activity.recorderView.setBackgroundResource(R.drawable.mimo_record_pressed);
				activity.indicatorText.setText("持续按住");
				
			} catch (Throwable e) {
				Toast.makeText(activity, "录音出现错误", Toast.LENGTH_SHORT).show();
			}
			
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		} else if (event.getAction() == MotionEvent.ACTION_UP ||
				event.getAction() == MotionEvent.ACTION_CANCEL) {
			
			if (activity.pendingStart) {
				activity.pendingStart = false;
				activity.stopRecording();
			}
			
			activity.loadPlayPreview();
			activity.recorderView.setBackgroundResource(R.drawable.mimo_record_normal);
		}

		// Move, up and cancel events are not consumed.
		return false;
	}
	
}
