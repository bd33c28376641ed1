/*
 * A RelativeLayout that passes each new height from onSizeChanged to an EmojiHeightListener;
 * EditFragment uses these heights to tell when the soft keyboard opens or closes.
 */
package com.dalmelia.newreplyedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayoutForEdit extends RelativeLayout{
	private EmojiHeightListener keyboardListener=null;

	public ResizeRelativeLayoutForEdit(Context context) {
		super(context);
	}
	public ResizeRelativeLayoutForEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ResizeRelativeLayoutForEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setKeyboardListener(EmojiHeightListener listener) {
		keyboardListener = listener;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With no listener set, size changes are handled only by RelativeLayout.
		if (null != keyboardListener){
			keyboardListener.onHeightChanged(h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
