/*
 * Routes messages for ActivityMiyouQuan to calls on its list view, adapter, item list and dialogs,
 * one switch branch per message code. Load results arrive in the message Bundle under keys such as
 * getusertopicsloadmode, keydata and key_offset. Item positions and error codes travel in arg1,
 * and touch data travels in obj. Nothing runs once activity.destroyed is set, so replies that
 * arrive after teardown are dropped. The handler keeps a strong reference to the activity.
 */
package com.dalmelia.miyou;

import com.tracking.analytics.Analytics;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.timecache.TimeAdjustStore;

import java.util.ArrayList;

public class MiyouQuanHandler extends Handler {
    final ActivityMiyouQuan activity;

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so this must
     * be built on a thread that has one.
     */
    public MiyouQuanHandler(ActivityMiyouQuan activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!activity.destroyed) {
            // getData() creates an empty Bundle when none was attached, so the getInt calls below
            // fall back to 0 or their given defaults.
            Bundle businessData = msg.getData();
            switch (msg.what)
            {
                case 101:
                {
                    // A null obj is ignored; otherwise the touch's count, index, text and
                    // coordinates are forwarded to postReply.
                    TouchInfo info = (TouchInfo) msg.obj;
                    if (info != null) {
                        activity.postReply(info.count, info.index, info.text, info.x, info.y);
                    }
                    break;
                }
                case 102:
                {
                    // Scrolls replyPosition to contentHeight minus headerHeight from the top, with
                    // no animation; for example, 800 and 200 put it 600 pixels down. Before
                    // Honeycomb only the height is recorded, because that scroll call needs API
                    // 11.
                    activity.headerHeight = msg.arg1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.listView.smoothScrollToPositionFromTop(activity.replyPosition, activity.contentHeight - activity.headerHeight, 0);
                    }
                    break;
                }
                case 1001:
                {
                    // Load succeeded. The pending task is cancelled first. The first element of
                    // the keydata list is then taken as the whole new data list.
                    int mode = businessData.getInt("getusertopicsloadmode", 0);

                    activity.cancelPendingTask();

                    ArrayList newdata = (ArrayList) businessData.getParcelableArrayList("keydata").get(0);
                    int nextpage = businessData.getInt("key_offset");
                    boolean more = businessData.getBoolean("key_more");

                    if (mode == 1) {
                        // save time
                        activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
                    }

                    // A missing or zero key_offset leaves page and the footer hint untouched; a
                    // positive value becomes the next page to request.
                    if (nextpage > 0) {
                        activity.page = nextpage;
                        activity.listView.setFooterHintVisible(false);
                    }
                    activity.listView.setPullEnabled(true);
                    activity.onDataLoaded(newdata, mode);
                    // When key_more is true, the list jumps back to its first row after the data
                    // has been applied.
                    if (more) {
                        activity.listView.setSelection(0);
                    }
                    break;
                }
                case 1002:
                {
                    // Load failed. Mode 1 schedules a header restore; any other mode resets the
                    // list view.
                    int mode = businessData.getInt("getusertopicsloadmode", 0);
                    activity.cancelPendingTask();
                    if (mode == 1) {
                        activity.listView.scheduleHeaderRestore();
                    }
                    else {
                        activity.listView.reset();
                    }
                    activity.listView.setPullEnabled(true);
                    // A list holding only the hint row or only the footer row is turned into a
                    // single banner row. Pull is then switched off again, so a failed load on an
                    // empty feed leaves one banner that cannot be pulled.
                    if (activity.items.contains(activity.hintItem) && activity.items.size() == 1) {
                        activity.items.remove(activity.hintItem);
                        activity.items.add(activity.bannerItem);
                    }
                    if (activity.items.contains(activity.footerItem) && activity.items.size() == 1) {
                        activity.items.remove(activity.footerItem);
                        activity.items.add(activity.bannerItem);
                    }
                    if (activity.items.contains(activity.bannerItem) && activity.items.size() == 1) {
                        activity.listView.setPullEnabled(false);
                    }
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
                case 1003:
                {
                    // arg1 is a row index. Indexes at or past the end are ignored. Only items of
                    // type 3 load comments, with their fid, floor and 100.
                    int position = msg.arg1;
                    if (position < activity.items.size()) {
                        final FeedItem item = activity.items.get(position);
                        if (item.type == 3) {
                            activity.loadComments(item.fid, item.floor, 100);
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
                    // keydata holds the id of the deleted topic, which is removed from the
                    // activity before the toast.
                    final int fTopicID = businessData.getInt("keydata");
                    activity.removeBlog(fTopicID);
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
                    activity.showBanDialog(position);
                    break;
                }
                case 1008:
                {
                    int position = msg.arg1;
                    activity.showConfirmDialog(position);
                    break;
                }
                case 1154:
                {
                    // keydata and num are passed to insertReply after the circle_like_succ event
                    // is logged.
                    final int resourceId = businessData.getInt("keydata");
                    final int status = businessData.getInt("num");
                    Analytics.logEvent(activity, "circle_like_succ");
                    activity.insertReply(resourceId, status);
                    break;
                }
                case 1155:
                {
                    final int errorCode = msg.arg1;
                    // Any nonzero error code shows the already-liked text; code 0 shows the
                    // network text.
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
                    activity.likeItem(position);
                    break;
                }
                case 1159:
                {
                    // Only the first reply in replylistdata is used.
                    final struReplyItem reply = (struReplyItem) businessData.getParcelableArrayList("replylistdata").get(0);
                    Analytics.logEvent(activity, "circle_reply_succ");
                    activity.onReplyAdded(reply);
                    break;
                }
                case 1157:
                {
                    // Reply page loaded. The start, num, keydata and load mode values and the
                    // whole reply list go to onRepliesLoaded.
                    int start = businessData.getInt("start");
                    int pagesize = businessData.getInt("num");
                    int topicID = businessData.getInt("keydata");
                    int mode = businessData.getInt("getusertopicsloadmode", 0);
                    ArrayList<struReplyItem> newdata = businessData.getParcelableArrayList("replylistdata");
                    activity.onRepliesLoaded(newdata, start, pagesize, topicID, mode);
                    break;
                }
                case 1158:
                {
                    Toast.makeText(activity, "网络可能不给力", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1160:
                {
                    // Cancels the pending task and restores the pull header without touching the
                    // item list.
                    activity.cancelPendingTask();
                    activity.listView.scheduleHeaderRestore();
                    break;
                }
                case 1180:
                {
                    int position = msg.arg1;
                    activity.replyToItem(position);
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
