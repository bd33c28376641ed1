/*
 * Menu click handler that closes the chat menu popup and copies the selected message's content to
 * the clipboard, then confirms with a toast.
 */
package com.dalmelia.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.loadimage.MyApplication;

class CopyTextClickListener implements View.OnClickListener {

    final ChatActivity activity;

    CopyTextClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chatMenuWindow.dismiss();

        // Below Honeycomb nothing is copied and no toast appears, although the popup has already
        // closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The list is scanned from the front for the first message whose id equals
            // selectedMessageId; if no message matches, nothing is copied.
            for (int i = 0; i < activity.messageList.size(); i++) {
                if (activity.messageList.get(i).id == activity.selectedMessageId) {
                    cmb.setText(activity.messageList.get(i).content);
                    Toast.makeText(MyApplication.getInstance(), "已复制",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
