package com.dalmelia.chat;

import android.graphics.Bitmap;

/**
 * One row of the chat list: a message of this user or of the peer (text, emoji, emoticon,
 * picture, voice or tip), with the row type that ChatAdapter draws it by.
 */
public class ChatMessage {
	public long id;
	public int type;
	public boolean fromSelf;
	public int senderUid;
	public String content;
	public int emoticonResId;
	public Bitmap emoticonBitmap;
	public String thumbPath;
	public String imagePath;
	public Bitmap image;
	public Bitmap pressedImage;
	public int progress;
	public boolean playing;
	public boolean listened;
	public int duration;
	public int count;
	public int sendStatus;
}
