/*
 * Clickable span over one name in a CommentTextView's text. A tap clears the text selection and
 * passes the span's id and name, plus the owning view's topic id, to the view's listener. Drawing
 * uses the view's link color with no underline.
 */
package com.dalmelia.miyou;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CommentSpan extends ClickableSpan {
	public CommentSpan(CommentTextView ctv, int type, String text) {
		super();
		cctv = ctv;
		this.targetId = type;
		this.targetName = text;
	}

	/**
	 * Lets a pooled span be pointed at a new name instead of allocating another.
	 */
	public void setTarget(int type, String text) {
		this.targetId = type;
		this.targetName = text;
	}

	@Override
	public void onClick(View widget) {
		TextView btv = (TextView) widget;
		Spannable s = (Spannable) btv.getText();
		Selection.removeSelection(s);

		if (cctv.listener != null) {
			cctv.listener.onCommentClicked(targetId, cctv.topicId, targetName);
		}

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
		ds.setColor(cctv.linkColor);
	}

	int targetId;
	String targetName;
	final CommentTextView cctv;
}
