/*
 * EditText that, on every text change, has EmojiResolver add emoji to its own editable text at
 * emojiconSize. That size defaults to the text size or comes from the first emojicon style
 * attribute.
 */
package com.dalmelia.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalmelia.StyleableRes;

public class EmojiconEditText extends EditText {
	private int emojiconSize;

	public EmojiconEditText(Context context) {
		super(context);
		emojiconSize = (int)getTextSize();
	}
	
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}
	
	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs) {
		TypedArray aa = getContext().obtainStyledAttributes(attrs, StyleableRes.EMOJICON_ATTRS);
		emojiconSize = (int) aa.getDimension(0, getTextSize());
		aa.recycle();
		// Setting the text again runs onTextChanged now that emojiconSize is known, so text set
		// during the superclass constructor is processed at this size.
		setText(getText());
	}
	
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		EmojiResolver.addEmojis(this.getContext(), getText(), emojiconSize);
		
	}
}
