/*
 * Routes messages for ActivityUserMiyouQuan to its list view, adapter and item list, using the
 * same message codes and Bundle keys as MiyouQuanHandler. Several branches differ. A successful
 * load does not jump to the top. A failed load with result code 1407 clears the feed. No analytics
 * events are logged. Codes 1007 and 1180 both lead to onReplyClick. Every branch is skipped once
 * activity.destroyed is set. Code 1160 comes from UserMiyouQuanRefreshRunnable.
 */
package com.dalmelia.miyou;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.timecache.TimeAdjustStore;

import java.util.ArrayList;

public class UserMiyouQuanHandler extends Handler {
    final ActivityUserMiyouQuan activity;

    /**
     * Binds to the constructing thread's looper, so the handler must be created on a thread that
     * has one.
     */
    public UserMiyouQuanHandler(ActivityUserMiyouQuan activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!activity.destroyed) {
            // getData() returns an empty Bundle when none was attached, so missing keys read as 0
            // or the given default.
            Bundle businessData = msg.getData();
            switch (msg.what)
            {
                case 101:
                {
                    // A null obj is ignored; otherwise the touch data is forwarded to
                    // sendReplyWithLocation.
                    TouchInfo info = (TouchInfo) msg.obj;
                    if (info != null) {
                        activity.sendReplyWithLocation(info.count, info.index, info.text, info.x, info.y);
                    }
                    break;
                }
                case 102:
                {
                    // Places scrollPosition at listHeight minus arg1 from the top, with no
                    // animation; for example, 900 and 300 give 600 pixels. Older devices only
                    // store the offset, because the call needs API 11.
                    activity.scrollOffset = msg.arg1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.listView.smoothScrollToPositionFromTop(activity.scrollPosition, activity.listHeight - activity.scrollOffset, 0);
                    }
                    break;
                }
                case 1001:
                {
                    // Load succeeded. The timeout is cancelled before the first element of keydata
                    // is taken as the new data list.
                    int mode = businessData.getInt("getusertopicsloadmode", 0);

                    activity.cancelTimeout();

                    ArrayList newdata = (ArrayList) businessData.getParcelableArrayList("keydata").get(0);
                    int nextpage = businessData.getInt("key_offset");

                    // In mode 1 the adapter also gets the current server time offset from
                    // TimeAdjustStore.
                    if (mode == 1) {
                        // save time
                        activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
                    }

                    // Only a positive key_offset advances pageIndex and hides the footer hint.
                    if (nextpage > 0) {
                        activity.pageIndex = nextpage;
                        activity.listView.setFooterHintVisible(false);
                    }
                    activity.listView.setPullEnabled(true);
                    activity.showLoadResult(newdata, mode);
                    break;
                }
                case 1002:
                {
                    // Load failed. Mode 1 schedules a header restore; other modes reset the list
                    // view.
                    int mode = businessData.getInt("getusertopicsloadmode", 0);
                    activity.cancelTimeout();
                    if (mode == 1) {
                        activity.listView.scheduleHeaderRestore();
                    }
                    else {
                        activity.listView.reset();
                    }
                    activity.listView.setPullEnabled(true);

                    // result code 1407: drop all items and show only the footer
                    if (businessData.getInt("key_more") == 1407) {
                        // itemKeys and items are both emptied. The break then skips the checks
                        // below, so pull stays enabled here.
                        activity.itemKeys.clear();
                        activity.items.clear();
                        activity.items.add(activity.footerItem);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }


                    // A list holding only the placeholder or only the empty row becomes a single
                    // loading row. Pull is then disabled, leaving one loading row that cannot be
                    // pulled.
                    if (activity.items.contains(activity.placeholderItem) && activity.items.size() == 1) {
                        activity.items.remove(activity.placeholderItem);
                        activity.items.add(activity.loadingItem);
                    }
                    if (activity.items.contains(activity.emptyItem) && activity.items.size() == 1) {
                        activity.items.remove(activity.emptyItem);
                        activity.items.add(activity.loadingItem);
                    }
                    if (activity.items.contains(activity.loadingItem) && activity.items.size() == 1) {
                        activity.listView.setPullEnabled(false);
                    }
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
                case 1003:
                {
                    // Indexes at or past the end are ignored. Only type 3 items request a reply
                    // page, with their fid, floor and 100.
                    int position = msg.arg1;
                    if (position < activity.items.size()) {
                        final FeedItem item = activity.items.get(position);
                        if (item.type == 3) {
                            activity.loadReplyPage(item.fid, item.floor, 100);
                        }
                    }
                    break;
                }
                case 1004:
                {
                    activity.onItemClicked(0);
                    break;
                }
                case 1005:
                {
                    // keydata carries the topic id whose items are removed.
                    final int fTopicID = businessData.getInt("keydata");
                    activity.removeItemsOf(fTopicID);
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1006:
                {
                    Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1007:
                {
                    int position = msg.arg1;
                    activity.onReplyClick(position);
                    break;
                }
                case 1008:
                {
                    int position = msg.arg1;
                    activity.favorPost(position);
                    break;
                }
                case 1154:
                {
                    // keydata and num go straight to addReply.
                    final int resourceId = businessData.getInt("keydata");
                    final int status = businessData.getInt("num");
                    activity.addReply(resourceId, status);
                    break;
                }
                case 1155:
                {
                    final int errorCode = msg.arg1;
                    // A nonzero arg1 shows the already-liked text; 0 shows the network text.
                    if (errorCode != 0) {
                        Toast.makeText(activity, "已经赞过啦~", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity, "网络可能不给力~", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 1169:
                {
                    int position = msg.arg1;
                    activity.requestDetail(position);
                    break;
                }
                case 1159:
                {
                    // Only the first element of replylistdata is inserted.
                    final struReplyItem reply = (struReplyItem) businessData.getParcelableArrayList("replylistdata").get(0);
                    activity.insertReplyItem(reply);
                    break;
                }
                case 1157:
                {
                    // start, num, keydata and the load mode are passed with the full reply list to
                    // mergeReplies.
                    int start = businessData.getInt("start");
                    int pagesize = businessData.getInt("num");
                    int topicID = businessData.getInt("keydata");
                    int mode = businessData.getInt("getusertopicsloadmode", 0);
                    ArrayList<struReplyItem> newdata = businessData.getParcelableArrayList("replylistdata");
                    activity.mergeReplies(newdata, start, pagesize, topicID, mode);
                    break;
                }
                case 1158:
                {
                    Toast.makeText(activity, "网络可能不给力", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1160:
                {
                    // Cancels the timeout and restores the pull header, leaving the items
                    // unchanged.
                    activity.cancelTimeout();
                    activity.listView.scheduleHeaderRestore();
                    break;
                }
                case 1180:
                {
                    int position = msg.arg1;
                    activity.onReplyClick(position);
                    break;
                }
                case 11600:
                {
                    Toast.makeText(activity, "回复失败，网络可能不给力", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

}
