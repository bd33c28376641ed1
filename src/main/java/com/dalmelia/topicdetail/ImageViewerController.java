/*
 * Operations a topic image viewer offers: binding an item with an optional refresh, display mode,
 * progress, showing or hiding controls, loading an image URL, reading the current bitmap, stopping
 * playback and setting panel visibility.
 */
package com.dalmelia.topicdetail;

import android.graphics.Bitmap;

import com.dalmelia.homepagelistview.ItemChildNew;

public interface ImageViewerController {
    void setItem(ItemChildNew newItem, boolean needRefresh);

    void refreshView();

    void setDisplayMode(int displayMode);

    void setProgress(int progress);

    ItemChildNew getCurrentItem();

    int getState();

    void showControls();

    void hideControls();

    void setImageUrl(String imageUrl, int helprate, boolean animate);

    Bitmap getCurrentBitmap();

    void stopPlayback();

    void setPanelVisibility(int pageVisibility);
}
