/*
 * Field holder for a guide's four surrounding layouts and one image view, with no behaviour of its
 * own.
 */
package com.dalmelia.chooselabel;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GuideLayoutHolder {
	
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	ImageView imageView;
}
