/*
 * Text view that shows either one comment with clickable commenter names, or a summary line
 * listing names from a list of items, and turns taps on those names into CommentListener calls.
 * Both build paths cover the names with CommentSpan ranges and install LinkMovementMethod so taps
 * reach the spans' onClick. The list path takes spans from a pool and first recycles the spans of
 * the previous text. onTouchEvent paints a background highlight over the span under the finger.
 * setStyle supplies the colors and listener that spans read when they draw and when they are
 * clicked.
 */
package com.dalmelia.miyou;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

import java.util.ArrayList;

public class CommentTextView extends TextView {
	public CommentTextView(Context context) {
		super(context);
		this.context = context;
		initLists();
	}

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLists();
	}

	/**
	 * Returns null when the comment text is null or empty. A targetId of 0 builds "source:text"
	 * with one span over the source name. Any other value builds "source 回复 target:text" with one
	 * span per name. An empty or null name is shown as its numeric id, but the span still gets the
	 * name as passed, so the listener may receive null or empty.
	 */
	private Spannable buildSpannable(String targetName, int targetId, String sourceName, int sourceId, String commentText) {
		SpannableString sp = null;
		if (TextUtils.isEmpty(commentText))
			return sp;

		if (targetId == 0) {
			String name = sourceName;
			if (name == null || name.length() <= 0)
				name = String.valueOf(sourceId);
			int startName = 0;
			int endName = name.length();
			String text = name + ":" + commentText;
			sp = new SpannableString(text);
			CommentSpan span = new CommentSpan(this, sourceId, sourceName);
			sp.setSpan(span, startName, endName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			String xml = "";
			int start = 0;
			int startName1 = 0;
			int endName1 = 0;

			String name1 = sourceName;
			if (name1 == null || name1.length() <= 0) {
				name1 = String.valueOf(sourceId);
			}
			endName1 = name1.length();
			startName1 = start;
			xml += name1;

			xml += " 回复 ";

			// the target name starts right after " 回复 " (4 characters)
			int startName = endName1 + 4;
			String name = targetName;
			if (name != null && name.length() > 0)
				xml += name;
			else
				xml += String.valueOf(targetId);
			// Example: source "Ann" and target "Bo" give "Ann 回复 Bo:…"; the source span covers 0–3
			// and the target span covers 7–9 (end exclusive).
			int endName = xml.length();

			xml += ":" + commentText;

			sp = new SpannableString(xml);
			CommentSpan span1 = new CommentSpan(this, sourceId, sourceName);
			sp.setSpan(span1, startName1, endName1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			CommentSpan span = new CommentSpan(this, targetId, targetName);
			sp.setSpan(span, startName, endName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		return sp;


	}

	/**
	 * Builds the list line: four leading spaces, the item count, a space, then the item texts
	 * separated by commas. Each text is covered by a pooled span keyed by the item's type. Returns
	 * null for a null or empty list before any spans are recycled.
	 */
	public Spannable buildCommentSpans(ArrayList<MiyouTextItem> items, boolean clickExpand) {
		Spannable sp = null;
		if (items == null || items.size() == 0)
			return sp;

		ArrayList<CommentTextHolder> holders = new ArrayList<CommentTextHolder>();

		// Spans handed out for the previous list go back to the pool before any are taken, so
		// repeated builds reuse them.
		recycleSpans();

		boolean expand = false;
		if (items.size() <= 5)
			expand = true;
		if (clickExpand)
			expand = true;

		// nameCount is 5 only when there are more than five items, so the loop below never reads
		// past the list.
		int nameCount = 0;
		if (expand) {
			nameCount = items.size();
		} else {
			nameCount = 5;
		}

		String xml = "";
		String start = "    ";
		xml += start;

		String size = String.valueOf(items.size());
		xml += size;

		String space = " ";
		xml += space;

		for (int i = 0; i < nameCount; i++) {
			MiyouTextItem item = items.get(i);
			CommentTextHolder cth = new CommentTextHolder(this);
			// An item with null text shows its type number instead. offset records the span start
			// and count records the exclusive end.
			cth.index = item.type;

			String text = item.text;
			if (item.text == null) {
				text = String.valueOf(item.type);
			}

			if (i == 0) {
				cth.offset = xml == null ? 0 : xml.length();
				xml += text;
			} else {
				// The +1 skips the comma appended next. Example with items A, B, C: the prefix "
				// 3 " is 6 characters, so A spans 6–7, B spans 8–9 and C spans 10–11.
				cth.offset = xml.length() + 1;
				String comma = ",";
				xml += comma;
				xml += text;
			}
			cth.count = xml.length();
			holders.add(cth);

		}

		if (!expand) {
			String start3 = "...";
			xml += start3;
			// Only "查看全部" gets a span, with id 1, so tapping it calls the listener with id 1 and
			// that label; the "..." stays plain text.
			CommentTextHolder cth3 = new CommentTextHolder(this);
			cth3.index = 1;
			cth3.offset = xml.length();
			String start2 = "查看全部";
			xml += start2;
			cth3.count = xml.length();
			String comma = " ";
			xml += comma;
			holders.add(cth3);
		} else {
			String comma = " ";
			xml += comma;
		}

		sp = new SpannableString(xml);

		for (int i = 0; i < holders.size(); i++) {
			CommentTextHolder cth = holders.get(i);
			// Each span's stored name is exactly the text it covers, including the type-number
			// fallback.
			String s = xml.substring(cth.offset, cth.count);
			CommentSpan span = obtainSpan(cth.index, s);
			sp.setSpan(span, cth.offset, cth.count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The 14 dp square icon is drawn by an image span over characters 0–3, replacing the first
		// three of the four leading spaces.
		BitmapDrawable bd = CommonUtils.loadRawDrawable(context, R.drawable.friend_like_gray);
		bd.setBounds(0, 0, (int)(14*CommonUtils.getDensity()), (int)(14*CommonUtils.getDensity()));
		VerticalCenterImageSpan span = new VerticalCenterImageSpan(bd);
		sp.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sp;
	}

	// reuses a span from the pool when one is available
	public CommentSpan obtainSpan(int type, String text) {
		// The pool is used front first. Every span handed out, reused or new, is recorded in
		// activeSpans so the next recycleSpans returns it.
		CommentSpan cs = null;
		if (spanPool.size() > 0) {
			cs = spanPool.get(0);
			cs.setTarget(type, text);
			spanPool.remove(0);
			activeSpans.add(cs);
		} else {
			cs = new CommentSpan(this, type, text);
			activeSpans.add(cs);
		}

		return cs;

	}

	/**
	 * Creates the lists only when missing, so calls from the constructors and from recycleSpans
	 * keep existing contents.
	 */
	public void initLists() {
		if (activeSpans == null) {
			activeSpans = new ArrayList<CommentSpan>();
		}
		if (spanPool == null) {
			spanPool = new ArrayList<CommentSpan>();
		}
	}

	/**
	 * Until this is called, links draw blue, highlights gray, and taps reach no listener because
	 * CommentSpan checks it for null.
	 */
	public void setStyle(int linkTextColor, int highlightTextColor, CommentListener clistener) {
		this.linkColor = linkTextColor;
		this.highlightColor = highlightTextColor;
		this.listener = clistener;
	}

	public void showComment(String targetName, int targetId, String sourceName, int sourceId, String commentText) {
		Spannable sp = buildSpannable(targetName, targetId, sourceName, sourceId, commentText);
		// On null (empty comment text) the view keeps its previous text and movement method.
		if (sp != null) {
			setMovementMethod(LinkMovementMethod.getInstance());
			setText(sp);
		}
	}

	public void showComments(ArrayList<MiyouTextItem> texts, boolean clickValue, int topicId ) {
		// topicId is set before building, so every span click on this text reports it.
		this.topicId = topicId;
		Spannable sp = buildCommentSpans(texts, clickValue);
		if (sp != null) {
			setMovementMethod(LinkMovementMethod.getInstance());
			setText(sp);
		}
	}

	// moves all active spans back into the pool
	public void recycleSpans() {
		if (activeSpans == null) {
			initLists();
		} else {
			// Moves every active span into the pool. Spans created by buildSpannable are never
			// tracked, so only list spans are reused.
			if (activeSpans.size() != 0 || spanPool.size() != 0) {
				spanPool.addAll(activeSpans);
				activeSpans.clear();
			}

		}
	}

	/**
	 * Reports no focusable content even though a movement method is set, so containers checking
	 * hasFocusable treat this view as not focusable.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so LinkMovementMethod still delivers the click; the rest only manages
		// highlighting and the return value.
		boolean ret = super.onTouchEvent(event);

		int action = event.getAction();


		int x = (int) event.getX();
		int y = (int) event.getY();
		// The touch point becomes a text offset: padding is subtracted, scroll is added, then the
		// layout gives the line and the character nearest x.
		int cx = x - getTotalPaddingLeft();
		int cy = y - getTotalPaddingTop();
		int scx = cx + getScrollX();
		int scy = cy + getScrollY();
		Layout layout = getLayout();
		int line = layout.getLineForVertical(scy);
		int off = layout.getOffsetForHorizontal(line, scx);
		CharSequence text = getText();
		if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
			Spannable buffer = (Spannable) text;
			ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);

			if (spans.length != 0) {
				// Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Down highlights
				// the first span at the offset and remembers its range. Up or cancel covers that
				// range with a transparent background and resets it to -1.
				if (action == 0) {

					selectedStart = buffer.getSpanStart(spans[0]);
					selectedEnd = buffer.getSpanEnd(spans[0]);

					if (selectedStart >= 0 && selectedEnd >= selectedStart) {
						BackgroundColorSpan bcs = new BackgroundColorSpan(highlightColor);
						buffer.setSpan(bcs, selectedStart, selectedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

				} else if (action == 1 || action == 3) {

					if (selectedStart >= 0 && selectedEnd >= selectedStart) {
						// The highlight span stays in the buffer; a transparent background span is
						// layered over the same range instead.
						BackgroundColorSpan cs = new BackgroundColorSpan(Color.TRANSPARENT);
						buffer.setSpan(cs, selectedStart, selectedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						selectedStart = selectedEnd = -1;
					}
				}

				// Any touch over a span is consumed.
				ret = true;
			} else {
				// A touch outside every span also clears a pending highlight, then returns false
				// so the parent can handle it.
				if (selectedStart >= 0 && selectedEnd >= selectedStart) {
					BackgroundColorSpan cs = new BackgroundColorSpan(Color.TRANSPARENT);
					buffer.setSpan(cs, selectedStart, selectedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					selectedStart = selectedEnd = -1;
				}

				Selection.removeSelection(buffer);
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Read by every CommentSpan when it draws.
	 */
	int linkColor = Color.BLUE;
	private int highlightColor = Color.GRAY;
	/**
	 * -1 in both fields means no range is highlighted.
	 */
	private int selectedStart = -1;
	private int selectedEnd = -1;
	CommentListener listener;
	private Context context;
	ArrayList<CommentSpan> activeSpans;
	ArrayList<CommentSpan> spanPool;
	/**
	 * Sent with every CommentSpan click; only showComments sets it.
	 */
	int topicId = 0;
}
