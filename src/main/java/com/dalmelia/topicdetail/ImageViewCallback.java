/*
 * Callback for a tap on an image view, with a single no-argument method.
 */
package com.dalmelia.topicdetail;

public interface ImageViewCallback {
    void onTapped();
}
