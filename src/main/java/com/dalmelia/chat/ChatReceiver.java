/*
 * Broadcast receiver bound to ChatActivity that reacts to a new chat message and to relationship
 * changes involving the current peer. For a message from the peer, it loads the stored record and
 * decodes its payload. It maps the payload type to a display type code and falls back to plain
 * text when an image or voice file is not usable. It then inserts a timestamp and appends the
 * message. Relationship broadcasts update relationType and can reveal the qingxin menu. Every path
 * except the early return for other senders finishes by reloading relationState.
 */
package com.dalmelia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.UserApi;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

class ChatReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    ChatReceiver(ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DalmeliaConstants.chatMessageReceived)) {
            // A missing chatid extra defaults to 1; a missing uid defaults to 0, and the check
            // below rejects 0.
            long messageId = intent.getLongExtra("chatid", 1L);
            int senderId = intent.getIntExtra("uid", 0);
            // This runs before the peer check, so it also fires for messages from senders who are
            // not the open chat's peer.
            if (!this.activity.messageIdsToRemove.contains(senderId)) {
                CommonUtils.updateStreak(true);
            }
            // messages from anyone but the current chat partner end the handling here
            if (senderId == 0 || senderId != Integer.valueOf(this.activity.peerUid).intValue()) {
                return;
            }
            MessageRecord messageRecord = new ApiFacade(this.activity).findMessageById(this.activity, messageId);
            if (messageRecord != null) {
                // Caches the record's modification time under its message id.
                this.activity.messageTimeById.put(messageRecord.getMessageId(), messageRecord.getModTime());
                ChatMessage chatMessage = new ChatMessage();
                MessagePayload parsed = MessageCodec.parseMessage(messageRecord.getContent());
                chatMessage.content = parsed.content;
                chatMessage.fromSelf = false;
                chatMessage.senderUid = Integer.valueOf(this.activity.peerUid);
                // Display type codes used here: 4 for text (and for media that cannot be shown), 7
                // for emoji, 11 for image, 13 for voice, and 1000 for any other payload type.
                if (parsed.type == MessageCodec.TYPE_TEXT) {
                    chatMessage.type = 4;
                } else if (parsed.type == MessageCodec.TYPE_EMOJI) {
                    chatMessage.type = 7;
                    // The emoticon is looked up by the message content, and its count field is
                    // used as the drawable resource; unknown names get emoticon_1.
                    ChatPayload chatPayload = this.activity.emoticonByName.get(chatMessage.content);
                    if (chatPayload != null) {
                        chatMessage.emoticonResId = chatPayload.count;
                    } else {
                        chatMessage.emoticonResId = R.drawable.emoticon_1;
                    }
                    this.activity.loadBitmapForMessage(chatMessage.content, chatMessage);
                } else if (parsed.type == MessageCodec.TYPE_IMAGE) {
                    // Images are read from the chat subdirectory, using the file name taken from
                    // thumbUrl; the directory is created first if needed.
                    String path = MediaUtils.getDalmeliaDir(this.activity) + "chat/";
                    MediaUtils.ensureDir(path);
                    String imagePath = path + MediaUtils.getFileName(parsed.thumbUrl);
                    Bitmap bitmap = ChatImageUtils.loadScaledBitmap(this.activity, imagePath);
                    if (bitmap == null) {
                        bitmap = ChatImageUtils.loadDefaultChatPic(this.activity, true);
                    }
                    // Both the thumbnail and the default picture failed to load, so the message
                    // falls back to text type 4.
                    if (bitmap == null) {
                        chatMessage.type = 4;
                    } else {
                        // The bitmap is clipped to the incoming bubble shape, and a tinted copy is
                        // kept as the pressed-state image.
                        android.graphics.Bitmap maskedBitmap = ChatImageUtils.applyBubbleMask(this.activity, bitmap, R.drawable.chat_from_bg_normal);
                        chatMessage.type = 11;
                        chatMessage.image = maskedBitmap;
                        chatMessage.pressedImage = ChatImageUtils.applyBubbleTint(this.activity, maskedBitmap, R.drawable.chat_from_bg_normal);
                    }
                } else if (parsed.type == MessageCodec.TYPE_VOICE) {
                    String chatDir = this.activity.getChatDir();
                    String audioPath = chatDir + MediaUtils.getFileName(parsed.content);
                    File audioFile = new File(audioPath);
                    // A voice message is shown as voice only when its audio file already exists
                    // locally; the duration is read from that file and the message starts
                    // unlistened.
                    if (audioFile.isFile()) {
                        chatMessage.type = 13;
                        chatMessage.playing = false;
                        chatMessage.duration = this.activity.getAudioDuration(audioPath);
                        chatMessage.listened = false;
                    } else {
                        chatMessage.type = 4;
                    }
                } else {
                    chatMessage.type = 1000;
                }
                chatMessage.id = messageId;
                // The timestamp is placed relative to the id of the current last message; it is
                // skipped on an empty list.
                if (this.activity.messageList.size() > 0) {
                    this.activity.addTimeStamp(messageRecord.getModTime(), this.activity.messageList.get(this.activity.messageList.size() - 1).id, true);
                }
                this.activity.addMessage(chatMessage);
            }
        } else if (action.equalsIgnoreCase("miyou_apply_join_me")) {
            int applyUserId = intent.getIntExtra("user_id", 0);
            if (applyUserId == Integer.valueOf(this.activity.peerUid).intValue()) {
                // Relation 204 is set when the peer applies to join.
                this.activity.relationType = 204;
                this.activity.updateRelationLayout();
                // recordingCancelled is true while the qingxin menu is shown, so the menu slides
                // up at most once until HideClickListener or ToggleClickListener clears the flag.
                if (!this.activity.recordingCancelled) {
                    this.activity.qingxinMenuLayout.showFrom(400);
                    this.activity.qingxinButton.setVisibility(View.VISIBLE);
                    this.activity.recordingCancelled = true;
                }
            }
        } else if (action.equalsIgnoreCase("miyou_agree_my_apply")) {
            int agreeUserId = intent.getIntExtra("user_id", 0);
            if (agreeUserId == Integer.valueOf(this.activity.peerUid).intValue()) {
                // Relation 202 is set when the peer agrees; the sex icon is refreshed as well.
                this.activity.relationType = 202;
                this.activity.updateRelationLayout();
                this.activity.updateSexIcon();
                if (!this.activity.recordingCancelled) {
                    this.activity.qingxinMenuLayout.showFrom(400);
                    this.activity.qingxinButton.setVisibility(View.VISIBLE);
                    this.activity.recordingCancelled = true;
                }
            }
        } else if (action.equalsIgnoreCase("miyou_modify_remark") && intent.getIntExtra("user_id", 0) == Integer.valueOf(this.activity.peerUid).intValue()) {
            this.activity.updateTitleRemark();
        }
        UserApi userApi = new UserApi(this.activity);
        // relationState is reloaded from the database for the current user and peer after any
        // branch that reaches this point, including when the message record was not found.
        this.activity.relationState = new FriendRelationDao(Integer.valueOf(userApi.getUserNumber()), this.activity).getRelation(Integer.valueOf(this.activity.peerUid));
    }
}
