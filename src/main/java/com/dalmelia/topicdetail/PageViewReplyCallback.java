/*
 * Receives reply events and applies only those that concern the fragment's current item, matched
 * by comparing an id with item.tid. onResult stores a new comment count and onError stores a new
 * praise count; both then clear the fragment's ready flag. onObjectResult handles message ids 2 to
 * 4: status 0 reloads the reply list and shows a toast, and status 1 only shows a toast.
 */
package com.dalmelia.topicdetail;

import android.widget.Toast;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class PageViewReplyCallback implements EventListener {

    final PageViewFragmentold fragment;

    public PageViewReplyCallback(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onResult(int msgId, int cmtId) {
        if (this.fragment.item.tid == msgId) {
            this.fragment.item.commentCount = cmtId;
            this.fragment.setReady(false);
        }
    }

    @Override
    public void onObjectResult(int msgId, int status, Object data) {
        if ((msgId >= 2 && msgId <= 4) && status == 0) {
            // The ResultMessage content must be a decimal integer string, or Integer.valueOf
            // throws NumberFormatException. For example, content "57" reloads the replies only
            // when item.tid is 57.
            String validCmtId = ((ResultMessage)data).content;
            int cmtId = Integer.valueOf(validCmtId).intValue();
            if (this.fragment.item.tid == cmtId) {
                this.fragment.loadReplyInfo(cmtId, this.fragment.listMode);
                Toast.makeText(this.fragment.getActivity(), "\u56de\u590d\u6210\u529f", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if ((msgId >= 2 && msgId <= 4) && status == 1) {
            String validCmtId = ((ResultMessage)data).content;
            int cmtId = Integer.valueOf(validCmtId).intValue();
            if (cmtId == this.fragment.item.tid) {
                Toast.makeText(this.fragment.getActivity(), "\u56de\u590d\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(int msgId, int cmtId) {
        if (this.fragment.item.tid == msgId) {
            this.fragment.item.praiseCount = cmtId;
            this.fragment.setReady(false);
        }
    }
}
