/*
 * Event listener bound to one page fragment. It acts only on events whose topic id matches
 * itemData. Results change the type, errors change the reply count, and both then reload the
 * content, while reply outcomes trigger sendPost and toasts.
 */
package com.dalmelia.topicdetail;

import android.widget.Toast;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class PageViewReplyListener implements EventListener {
    final PageViewFragment fragment;

    public PageViewReplyListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onResult(int tid, int count) {
        // The count argument is stored as the item's type, then the content is reloaded with
        // loadContent(false).
        if (fragment.itemData.id == tid) {
            fragment.itemData.type = count;
            fragment.loadContent(false);
        }
    }

    @Override
    public void onObjectResult(int messageId, int type, Object value) {
        // Ids 2 to 4 carry reply outcomes: type 0 means success and type 1 means failure. The
        // content holds the topic id as text, and Integer.valueOf throws if that text is not
        // numeric.
        if (messageId>=2 && messageId<=4 && type==0) { //success
            ResultMessage rm= (ResultMessage) value;
            int tid = Integer.valueOf(rm.content);
            if (fragment.itemData.id == tid) { //是本帖子的回复
                // A successful reply to this topic calls sendPost with replyLimit; id 4 succeeds
                // without a toast.
                fragment.sendPost(tid, fragment.replyLimit);
                if (messageId != 4) {
                    Toast.makeText(fragment.getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(messageId>=2 && messageId<=4 && type==1){ //failure
            ResultMessage rm= (ResultMessage) value;
            int tid = Integer.valueOf(rm.content);
            if (fragment.itemData.id==tid) { //是本帖子的回复
                Toast.makeText(fragment.getActivity(), "回复失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(int tid, int type) {
        if (fragment.itemData.id == tid) {
            // The second argument is written into replyCount before the content is reloaded.
            fragment.itemData.replyCount = type;
            fragment.loadContent(false);
        }
    }
}
