package com.dalmelia.topicdetail;

import com.dalmelia.homepagelistview.ItemChildNew;

/**
 * Callbacks from a topic page to its owner: praise, loading, bookmarks, links, paging, deletion,
 * scrolling, playback and the video of a page.
 */
public interface PageListCallback {
    void showPraiseCount(int visibleMode, int x, int y);
    void onTopicLoaded(int id, int page, ItemChildNew newItem);
    void showTopicMessage(int tid, String content);
    void setBookmarked(int tid, boolean bookmarked);
    void openLink(String link, int topicId);

    int getViewMode();
    void onPageChanged(int page);
    void onVisibilityChanged(int page);
    void onTopicDeleted(int tid);
    void onPageScrolled(int visibility, int page);
    void onPlaybackChanged(int state);
    void openVideoList(int pageId, int pageMode);
}
