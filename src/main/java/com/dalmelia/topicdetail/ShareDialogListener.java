/*
 * Receives the tapped target view from a ShareDialog just before the dialog dismisses itself.
 */
package com.dalmelia.topicdetail;

import android.view.View;

public interface ShareDialogListener {
    void onOptionClick(View view);
}
