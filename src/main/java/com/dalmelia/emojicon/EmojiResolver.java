package com.dalmelia.emojicon;

import android.content.Context;
import android.text.Spannable;

import java.util.HashMap;

/**
 * Finds the emoji in a text and draws each as its picture: a code point whose drawable
 * "emoji_" + hex code is in the app's resources gets an EmojiconSpan, other characters stay text.
 */
public class EmojiResolver {
	private static final HashMap<Integer, Integer> resIds = new HashMap<Integer, Integer>();

	/** The drawable id of the emoji with this code point, 0 when there is none. */
	public static int resolveEmoji(Context context, int codePoint) {
		Integer id = resIds.get(codePoint);
		if (id == null) {
			id = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint),
					"drawable", context.getPackageName());
			resIds.put(codePoint, id);
		}
		return id;
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		addEmojisWithLimit(context, text, emojiSize, 0, -1, 0);
	}

	/**
	 * Spans at most limit emoji (all when limit is negative), each emojiSize square and shifted by
	 * padding; maxLines is the view's line attribute and does not change the spans. Returns how many
	 * emoji were spanned.
	 */
	public static int addEmojisWithLimit(Context context, Spannable text, int emojiSize,
			int maxLines, int limit, int padding) {
		int count = 0;
		int length = text.length();
		int skip;
		for (int i = 0; i < length; i += skip) {
			int codePoint = Character.codePointAt(text, i);
			skip = Character.charCount(codePoint);
			if (limit >= 0 && count >= limit) {
				break;
			}
			int resId = codePoint > 0x00FF ? resolveEmoji(context, codePoint) : 0;
			if (resId != 0) {
				text.setSpan(new EmojiconSpan(context, resId, emojiSize, padding), i, i + skip,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				count++;
			}
		}
		return count;
	}
}
