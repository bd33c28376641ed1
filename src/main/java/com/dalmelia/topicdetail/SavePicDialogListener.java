/*
 * Receives the view clicked in a SavePicDialog just before the dialog dismisses itself.
 */
package com.dalmelia.topicdetail;

import android.view.View;

public interface SavePicDialogListener {
    void onOptionClick(View view);
}
