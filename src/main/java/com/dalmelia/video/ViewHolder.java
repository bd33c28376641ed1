/*
 * Holds public references to the views of one video item and has no logic of its own. Every field
 * stays null until something assigns it.
 */
package com.dalmelia.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
	public View overlay;
	public TextView titleText;
	public TextView statusText;
	public View errorPanel;
	public Button retryButton;
	public View bottomBar;
	public ImageView coverImage;
	public TextView elapsedText;
	public TextView bufferText;
	public ProgressBar loadingBar;
	public TextView durationText;
	public ImageView thumbImage;
	public MyVideoView videoView;
	public View container;
}
