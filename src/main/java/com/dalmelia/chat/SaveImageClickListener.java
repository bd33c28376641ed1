/*
 * Saves the selected image message to the picture directory. It searches the message list from the
 * end for selectedMessageId, then looks for a local copy, first in the chat folder and then in the
 * files folder. If neither exists, it downloads the image through SaveFileTask run by LoadingTask.
 * Otherwise it copies the local file, shows a toast and asks the media scanner to index the copy.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

class SaveImageClickListener implements View.OnClickListener {

    final ChatActivity activity;

    SaveImageClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chatMenuWindow.dismiss();
        Toast.makeText(MyApplication.getInstance(), "正在保存...",
                Toast.LENGTH_SHORT).show();
        String rootDir = MediaUtils.getPicDir(MyApplication.getInstance());
        String srcFilePath = "";
        String copyFilePath = "";
        String url = "";

        // Searching from the end finds the most recent message with the selected id first.
        for (int i = activity.messageList.size() - 1; i >= 0; i--) {
            if (activity.messageList.get(i).id == activity.selectedMessageId) {
                ChatMessage message = activity.messageList.get(i);
                String dalmeliaDir = MediaUtils.getDalmeliaDir(activity);
                String filePath = dalmeliaDir + "files/";
                copyFilePath = dalmeliaDir + "chat/";
                MediaUtils.ensureDir(copyFilePath);
                // The two candidate paths and the destination all use MediaUtils.getFileName of
                // the message content, so the saved copy has the same name in all three places.
                srcFilePath = filePath + MediaUtils.getFileName(message.content);
                copyFilePath += MediaUtils.getFileName(message.content);
                url = message.content;
                break;
            }
        }
        if (!new File(copyFilePath).isFile()
                && !new File(srcFilePath).isFile()) {
            new LoadingTask(activity).start(new SaveFileTask(activity, url, rootDir
                    + MediaUtils.getFileName(url)));
        } else {
            // When both local copies exist, the chat copy is used rather than the files copy.
            if (new File(copyFilePath).isFile()) {
                CommonUtils.copyFileStream(copyFilePath, rootDir
                        + MediaUtils.getFileName(url));
            } else {
                CommonUtils.copyFileStream(srcFilePath, rootDir
                        + MediaUtils.getFileName(url));
            }
            Toast.makeText(MyApplication.getInstance(), "已保存到本地相册",
                    Toast.LENGTH_SHORT).show();
            // Asks the media scanner to scan the saved file so the gallery lists it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(rootDir + MediaUtils.getFileName(url))));
            activity.sendBroadcast(intent);
        }
    }
}
