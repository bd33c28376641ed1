/*
 * Holds public references to the title, thumbnail, buttons, progress and other picker views; it
 * has no logic, so whoever creates it must fill every field it later reads.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PickBackViewHolder {
	public View bkRoot;
	public View avatarRoot;
	public TextView title;
	public ImageView thumbnail;
	public Button confirmButton;
	public View emptyView;
	public TextView subtitle;
	public ProgressBar progressBar;
	public View loadingView;
	public ImageView avatarImage;
	public TextView hint;
	public TextView label;
	public TextView counter;
	public FrameView frameView;
	public View backRoot;
}
