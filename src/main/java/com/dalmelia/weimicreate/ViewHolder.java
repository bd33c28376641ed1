/*
 * Plain holder for one list row's image, label and badge views; it has no behavior.
 */
package com.dalmelia.weimicreate;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView label;
    ImageView badge;
}
