/*
 * Callback with an accept and a reject outcome; ConfirmClickListener calls onReject on the popup's
 * listener.
 */
package com.dalmelia.chat;

public interface ActionCallback {
    void onAccept();

    void onReject();
}
