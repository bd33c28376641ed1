/*
 * Dispatches the home screen's load and item events to a HomeFragment, one case per message code.
 * Loaders post paired success and failure codes for four tabs (latest, hot, nearby, channel). A
 * success moves the tab's page cursor, strips the shared placeholder rows (loadingItem,
 * refreshItem, emptyItem), re-enables pull and hands the new items to the fragment's update
 * method. A failure restores or resets the pull list and leaves a lone refreshItem with pull
 * disabled. Every case reads and writes the fragment's lists, adapters and fields directly.
 */
package com.dalmelia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.timecache.TimeAdjustStore;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMessageHandler extends Handler {
    final HomeFragment fragment;

    public HomeMessageHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * Queues messages on the given looper. The one-argument form binds to the looper of the thread
     * that constructs the handler.
     */
    public HomeMessageHandler(HomeFragment homeFragment, Looper looper) {
        super(looper);
        this.fragment = homeFragment;
    }

    /**
     * Each case reads its values from the message's Bundle under fixed keys. Senders must use
     * exactly the same key strings, including spelling and letter case.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after destroyed is set are dropped, so no list or view is touched
        // after teardown.
        if (!this.fragment.destroyed) {
            // getData creates an empty Bundle when none was attached, so absent int keys read as 0
            // instead of failing.
            Bundle msgBundle = msg.getData();
            switch (msg.what) {
                // Sent by DelayedMessageRunnable 1300 ms after the tips animation ends.
                case 1002:
                    this.fragment.hideTips();
                    return;
                // Latest tab loaded. Codes pair by tab: 1050/1051 latest, 1060/1061 hot, 1070/1071
                // nearby and 1080/1081 channel, each a success and its failure.
                case 1050:
                    int latestOffset;
                    int latestLoadMode = msgBundle.getInt("pagenewkeyloadmode");
                    // The argument is the tab number: 1 latest, 2 hot, 3 nearby, 4 channel. This
                    // matches the whichPage numbering in case 1160.
                    this.fragment.cancelLoadTimeout(1);
                    // Items arrive wrapped: element 0 of the parcelable list is itself the page's
                    // ArrayList. A missing key or an empty outer list throws here.
                    ArrayList latestPageItems = (ArrayList) msgBundle.getParcelableArrayList("pagenewkeynewlist").get(0);
                    latestOffset = msgBundle.getInt("key_offset");
                    // Mode 1 is the refresh path. It moves latestPage to key_offset only when
                    // nothing has loaded yet (page 0) or latestItems already holds minPageSize
                    // entries. That size is counted before the placeholders are removed below. For
                    // example, page 3 with 4 items and minPageSize 10 keeps page 3. Every other
                    // mode always takes the new offset.
                    if (latestLoadMode == 1) {
                        if (this.fragment.latestPage == 0 || this.fragment.latestItems.size() >= this.fragment.minPageSize) {
                            this.fragment.latestPage = latestOffset;
                            // The adapter's server time offset is refreshed only together with the
                            // cursor on a refresh.
                            this.fragment.latestAdapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this.fragment.activity));
                        }
                    } else {
                        this.fragment.latestPage = latestOffset;
                    }
                    ArrayList<Integer> deleteListId = msgBundle.getIntegerArrayList("deletelistid");
                    // Placeholder rows are removed first, so updateLatestList merges real items
                    // only. Each one is removed once if present.
                    if (this.fragment.latestItems.contains(this.fragment.loadingItem)) {
                        this.fragment.latestItems.remove(this.fragment.loadingItem);
                    }
                    if (this.fragment.latestItems.contains(this.fragment.refreshItem)) {
                        this.fragment.latestItems.remove(this.fragment.refreshItem);
                    }
                    if (this.fragment.latestItems.contains(this.fragment.emptyItem)) {
                        this.fragment.latestItems.remove(this.fragment.emptyItem);
                    }
                    // Re-enables pull, which the failure path turns off when refreshItem is the
                    // only row left.
                    this.fragment.latestList.setPullEnabled(true);
                    // Deletions are applied to latestItems before the new page is merged into it.
                    this.fragment.refreshLatestItems(deleteListId);
                    this.fragment.updateLatestList(latestPageItems, latestLoadMode);
                    return;
                // Latest tab failed. On a mode 1 refresh the pull header is restored on a
                // schedule; other modes reset the list.
                case 1051:
                    this.fragment.cancelLoadTimeout(1);
                    if (1 == msgBundle.getInt("pagenewkeyloadmode")) {
                        this.fragment.latestList.scheduleHeaderRestore();
                    } else {
                        this.fragment.latestList.reset();
                    }
                    this.fragment.latestList.setPullEnabled(true);
                    // A list whose only row is a loading or empty placeholder gets refreshItem
                    // instead; for example, [loadingItem] becomes [refreshItem]. Lists holding
                    // real items are left unchanged.
                    if (this.fragment.latestItems.contains(this.fragment.loadingItem) && this.fragment.latestItems.size() == 1) {
                        this.fragment.latestItems.remove(this.fragment.loadingItem);
                        this.fragment.latestItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.latestItems.contains(this.fragment.emptyItem) && this.fragment.latestItems.size() == 1) {
                        this.fragment.latestItems.remove(this.fragment.emptyItem);
                        this.fragment.latestItems.add(this.fragment.refreshItem);
                    }
                    // With refreshItem as the only row, pull stays disabled until a later success
                    // turns it back on.
                    if (this.fragment.latestItems.contains(this.fragment.refreshItem) && this.fragment.latestItems.size() == 1) {
                        this.fragment.latestList.setPullEnabled(false);
                    }
                    // latestItems was changed in place, so the adapter must be told to redraw.
                    this.fragment.latestAdapter.notifyDataSetChanged();
                    return;
                // Hot tab loaded. The steps match 1050, applied to hotItems, hotList and hotPage.
                case 1060:
                    int hotLoadMode = msgBundle.getInt("pagehotkeyloadmode");
                    this.fragment.cancelLoadTimeout(2);
                    ArrayList hotPageItems = (ArrayList) msgBundle.getParcelableArrayList("pagehotkeyhotlist").get(0);
                    int pageIndex = msgBundle.getInt("key_offset");
                    if (hotLoadMode == 1) {
                        // On a refresh only, the office-circle name and id maps from the bundle go
                        // to applyPages before the cursor check.
                        HashMap office_circles_name_map = (HashMap) msgBundle.getSerializable("officecircels");
                        HashMap office_circles_id_map = (HashMap) msgBundle.getSerializable("officecircelsids");
                        this.fragment.applyPages(office_circles_name_map, office_circles_id_map);
                        int currentPage = this.fragment.hotPage;
                        int currentSize = this.fragment.hotItems.size();
                        if (this.fragment.hotPage == 0 || this.fragment.hotItems.size() >= this.fragment.minPageSize) {
                            this.fragment.hotPage = pageIndex;
                            this.fragment.hotAdapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this.fragment.activity));
                        }
                    } else {
                        this.fragment.hotPage = pageIndex;
                    }
                    ArrayList<Integer> deleteList = msgBundle.getIntegerArrayList("deletelistid");
                    if (this.fragment.hotItems.contains(this.fragment.loadingItem)) {
                        this.fragment.hotItems.remove(this.fragment.loadingItem);
                    }
                    if (this.fragment.hotItems.contains(this.fragment.refreshItem)) {
                        this.fragment.hotItems.remove(this.fragment.refreshItem);
                    }
                    if (this.fragment.hotItems.contains(this.fragment.emptyItem)) {
                        this.fragment.hotItems.remove(this.fragment.emptyItem);
                    }
                    this.fragment.hotList.setPullEnabled(true);
                    this.fragment.refreshHotItems(deleteList);
                    this.fragment.updateHotList(hotPageItems, hotLoadMode);
                    // Set after the merge, so it becomes true only once a hot page has actually
                    // been applied.
                    this.fragment.hotPageLoaded = true;
                    return;
                // Hot tab failed. The placeholder swap and pull rules match 1051.
                case 1061:
                    this.fragment.cancelLoadTimeout(2);
                    if (1 == msgBundle.getInt("pagehotkeyloadmode")) {
                        this.fragment.hotList.scheduleHeaderRestore();
                    } else {
                        this.fragment.hotList.reset();
                    }
                    this.fragment.hotList.setPullEnabled(true);
                    if (this.fragment.hotItems.contains(this.fragment.loadingItem) && this.fragment.hotItems.size() == 1) {
                        this.fragment.hotItems.remove(this.fragment.loadingItem);
                        this.fragment.hotItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.hotItems.contains(this.fragment.emptyItem) && this.fragment.hotItems.size() == 1) {
                        this.fragment.hotItems.remove(this.fragment.emptyItem);
                        this.fragment.hotItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.hotItems.contains(this.fragment.refreshItem) && this.fragment.hotItems.size() == 1) {
                        this.fragment.hotList.setPullEnabled(false);
                    }
                    this.fragment.hotAdapter.notifyDataSetChanged();
                    return;
                // Nearby tab loaded. Unlike the other tabs, the cursor moves before the timeout is
                // cancelled, no deletion list is applied, and the nearby-only nearbyEmptyItem
                // placeholder is also removed.
                case 1070:
                    int nearbyLoadMode = msgBundle.getInt("pagenearbykeyloadmode");
                    // Same wrapping as 1050: element 0 holds the page's items.
                    ArrayList nearbyPageItems = (ArrayList) msgBundle.getParcelableArrayList("pagenearbykeynearbylist").get(0);
                    int nearbyOffset = msgBundle.getInt("key_offset");
                    if (nearbyLoadMode == 1) {
                        if (this.fragment.nearbyPage == 0 || this.fragment.nearbyItems.size() >= this.fragment.minPageSize) {
                            this.fragment.nearbyPage = nearbyOffset;
                            this.fragment.nearbyAdapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this.fragment.activity));
                        }
                    } else {
                        this.fragment.nearbyPage = nearbyOffset;
                    }
                    this.fragment.cancelLoadTimeout(3);
                    if (nearbyLoadMode == 1) {
                        // Distance and people count are read only on refresh, and missing keys
                        // give 0. The count is shown through nearbyHeaderItem.replyCount.
                        this.fragment.nearbyDistance = msgBundle.getInt("pagenearbykeydistance", 0);
                        this.fragment.nearbyPeopleCount = msgBundle.getInt("pagenearbykeypeoplenum", 0);
                        this.fragment.nearbyHeaderItem.replyCount = this.fragment.nearbyPeopleCount;
                        if ((int) (double) (this.fragment.nearbyDistance / 1000) == 0) {
                        }
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.loadingItem)) {
                        this.fragment.nearbyItems.remove(this.fragment.loadingItem);
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.refreshItem)) {
                        this.fragment.nearbyItems.remove(this.fragment.refreshItem);
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.emptyItem)) {
                        this.fragment.nearbyItems.remove(this.fragment.emptyItem);
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.nearbyEmptyItem)) {
                        this.fragment.nearbyItems.remove(this.fragment.nearbyEmptyItem);
                    }
                    this.fragment.nearbyList.setPullEnabled(true);
                    this.fragment.updateNearbyList(nearbyPageItems, nearbyLoadMode);
                    return;
                // Nearby tab failed. Only the shared placeholders are swapped for refreshItem; a
                // lone nearbyEmptyItem is left as it is.
                case 1071:
                    this.fragment.cancelLoadTimeout(3);
                    if (1 == msgBundle.getInt("pagenearbykeyloadmode")) {
                        this.fragment.nearbyList.scheduleHeaderRestore();
                    } else {
                        this.fragment.nearbyList.reset();
                    }
                    this.fragment.nearbyList.setPullEnabled(true);
                    if (this.fragment.nearbyItems.contains(this.fragment.loadingItem) && this.fragment.nearbyItems.size() == 1) {
                        this.fragment.nearbyItems.remove(this.fragment.loadingItem);
                        this.fragment.nearbyItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.emptyItem) && this.fragment.nearbyItems.size() == 1) {
                        this.fragment.nearbyItems.remove(this.fragment.emptyItem);
                        this.fragment.nearbyItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.nearbyItems.contains(this.fragment.refreshItem) && this.fragment.nearbyItems.size() == 1) {
                        this.fragment.nearbyList.setPullEnabled(false);
                    }
                    this.fragment.nearbyAdapter.notifyDataSetChanged();
                    return;
                // Channel tab loaded. Items are read from the pagehotkeyhotlist key without
                // unwrapping element 0. There is no page cursor, deletion list or server time
                // update.
                case 1080:
                    ArrayList channelPageItems;
                    int channelLoadMode = msgBundle.getInt("pagechannelkeyloadmode");
                    channelPageItems = msgBundle.getParcelableArrayList("pagehotkeyhotlist");
                    // While channelDot is set, a success marks the red dot, hides it and drops the
                    // reference, so later successes skip this block.
                    if (this.fragment.channelDot != null) {
                        this.fragment.markChannelRedDot();
                        this.fragment.channelDot.setVisibility(View.INVISIBLE);
                        this.fragment.channelDot = null;
                    }
                    this.fragment.cancelLoadTimeout(4);
                    if (this.fragment.channelItems.contains(this.fragment.loadingItem)) {
                        this.fragment.channelItems.remove(this.fragment.loadingItem);
                    }
                    if (this.fragment.channelItems.contains(this.fragment.refreshItem)) {
                        this.fragment.channelItems.remove(this.fragment.refreshItem);
                    }
                    if (this.fragment.channelItems.contains(this.fragment.emptyItem)) {
                        this.fragment.channelItems.remove(this.fragment.emptyItem);
                    }
                    this.fragment.channelList.setPullEnabled(true);
                    this.fragment.updateChannelList(channelPageItems, channelLoadMode);
                    return;
                // Channel tab failed. The placeholder swap and pull rules match 1051.
                case 1081:
                    this.fragment.cancelLoadTimeout(4);
                    if (1 == msgBundle.getInt("pagechannelkeyloadmode")) {
                        this.fragment.channelList.scheduleHeaderRestore();
                    } else {
                        this.fragment.channelList.reset();
                    }
                    this.fragment.channelList.setPullEnabled(true);
                    if (this.fragment.channelItems.contains(this.fragment.loadingItem) && this.fragment.channelItems.size() == 1) {
                        this.fragment.channelItems.remove(this.fragment.loadingItem);
                        this.fragment.channelItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.channelItems.contains(this.fragment.emptyItem) && this.fragment.channelItems.size() == 1) {
                        this.fragment.channelItems.remove(this.fragment.emptyItem);
                        this.fragment.channelItems.add(this.fragment.refreshItem);
                    }
                    if (this.fragment.channelItems.contains(this.fragment.refreshItem) && this.fragment.channelItems.size() == 1) {
                        this.fragment.channelList.setPullEnabled(false);
                    }
                    this.fragment.channelAdapter.notifyDataSetChanged();
                    return;
                // A praise gesture. When rootView exists, the like animation plays at the touch
                // point inside layout_main. Marking items viewed and loadNearbyPage run either
                // way, with the same index and list id.
                case 1082:
                    int index = msgBundle.getInt("praisetid");
                    int listId = msgBundle.getInt("praiselistid");
                    int touchX = msgBundle.getInt("praisex");
                    int touchY = msgBundle.getInt("praiseY");
                    if (this.fragment.rootView != null) {
                        CommonUtils.showLikeAnimation((RelativeLayout) this.fragment.rootView.findViewById(R.id.layout_main), this.fragment.activity, this.fragment.handler, touchX, touchY, 3);
                    }
                    this.fragment.markItemsViewed(index, listId);
                    this.fragment.loadNearbyPage(index, listId);
                    return;
                // OfficeCircleTicker sends only positive ids here. This check passes 0 and above
                // to updatePageItem, and negative values do nothing.
                case 1083:
                    int newcrowdindex = msgBundle.getInt("officecircledata");
                    if (newcrowdindex >= 0) {
                        this.fragment.updatePageItem(newcrowdindex);
                        return;
                    }
                    return;
                // Reply details: the first ReplyDetail in topicinfo supplies the id and status for
                // updateItemFlag. A missing list or a null first entry does nothing; an empty list
                // throws.
                case 1140:
                    int rid = msgBundle.getInt("replyinfo_pid");
                    ArrayList topicInfoList = msgBundle.getParcelableArrayList("topicinfo");
                    if (topicInfoList != null) {
                        ReplyDetail replyInfo = (ReplyDetail) topicInfoList.get(0);
                        if (replyInfo != null) {
                            this.fragment.updateItemFlag(replyInfo.getId(), replyInfo.getStatus());
                            return;
                        }
                        return;
                    }
                    return;
                // Praise count change. Only a positive praisenum updates the item on list
                // praiselistid, so a count of 0 or below leaves the shown count alone.
                case 1154:
                    int praisedTid = msgBundle.getInt("praisetid");
                    int praisenum = msgBundle.getInt("praisenum");
                    int listbar = msgBundle.getInt("praiselistid");
                    if (praisenum > 0) {
                        this.fragment.updateItemCount(praisedTid, praisenum, listbar);
                        return;
                    }
                    return;
                // whichPage selects the tab whose timeout is cancelled and whose header is
                // restored; its items are left as they are. Values outside 1 to 4 do nothing.
                case 1160:
                    int whichPage = msgBundle.getInt("whichpage");
                    if (whichPage == 1) {
                        this.fragment.cancelLoadTimeout(1);
                        this.fragment.latestList.scheduleHeaderRestore();
                        return;
                    } else if (whichPage == 2) {
                        this.fragment.cancelLoadTimeout(2);
                        this.fragment.hotList.scheduleHeaderRestore();
                        return;
                    } else if (whichPage == 3) {
                        this.fragment.cancelLoadTimeout(3);
                        this.fragment.nearbyList.scheduleHeaderRestore();
                        return;
                    } else if (whichPage == 4) {
                        this.fragment.cancelLoadTimeout(4);
                        this.fragment.channelList.scheduleHeaderRestore();
                        return;
                    } else {
                        return;
                    }
                default:
            }
        }
    }
}
