/*
 * TextView whose setText wraps the text in a SpannableStringBuilder and lets EmojiResolver add
 * emoji under the size, line and count limits read from the emojicon style attributes. The number
 * of emoji added is kept in emojiCount.
 */
package com.dalmelia.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalmelia.StyleableRes;

/**
 * TextView that renders emojicons in its text.
 */
public class EmojiconTextView extends TextView {

	private int maxEmojiLines = 0;
	private int emojiconSize;
	private int emojiLimit = -1;
	private int emojiCount = 0; // 图标的数量
	private int emojiPadding = 0;

	public EmojiconTextView(Context context) {
		super(context);
		initAttributes(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray aa = getContext().obtainStyledAttributes(attrs,
					StyleableRes.EMOJICON_ATTRS);
			emojiconSize = (int) aa.getDimension(0,
					getTextSize());
			// Index 1 gives maxEmojiLines, default 0, and index 2 gives emojiLimit, default -1;
			// both are passed unchanged to EmojiResolver.
			maxEmojiLines = aa.getInteger(1, 0);
			emojiLimit = aa.getInteger(2, -1);
			aa.recycle();
		}
		// Field initializers run after the superclass constructor, so any text set there is
		// processed again with the values just read.
		setText(getText());
	}

	public int getEmojiCount() {
		return emojiCount;
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
	}

	public void setEmojiPadding(int pixels) {
		emojiPadding = pixels;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null becomes empty text, so the builder and EmojiResolver always get a non-null value.
		if (text == null) {
			text = "";
		}
		// 声明一个可编辑的字符串对象
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				text);
		emojiCount = EmojiResolver.addEmojisWithLimit(this.getContext(),
				spannableStringBuilder, emojiconSize, maxEmojiLines,
				emojiLimit, emojiPadding);
		super.setText(spannableStringBuilder, type);
	}
}
