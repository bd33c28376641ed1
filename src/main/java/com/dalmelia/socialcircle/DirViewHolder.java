/*
 * Holds the cover, name and check-mark views of one folder row, so ImageDirAdapter can reuse an
 * inflated row without looking them up again.
 */
package com.dalmelia.socialcircle;

import android.widget.ImageView;
import android.widget.TextView;

class DirViewHolder {
	public ImageView cover;
	public TextView name;
	public ImageView check;
	final ImageDirAdapter owner;

	DirViewHolder(ImageDirAdapter owner)
	{
		this.owner = owner;
	}
}
