package com.dalmelia.chat;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view is clicked.
 */
interface ItemClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v
     *            The view that was clicked.
     */
    void OnClickItem(View v);
}
