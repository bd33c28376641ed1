/*
 * Callback that receives the view of a clicked widget.
 */
package com.dalmelia;

import android.view.View;

public interface WidgetClickCallback {
    void onWidgetClick(View s);
}
