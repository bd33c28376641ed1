/*
 * Callback that BindSelectDialog hands the clicked button view to before it closes.
 */
package com.dalmelia;

import android.view.View;

public interface BindSelectCallback {
    void onSelected(View s);
}
