/*
 * Contract for one pager item: its ids, span size, page index and view creation.
 */
package com.dalmelia.emojicon;

public interface EmojiconItem {

	int getId();
	
	int getResourceId();
	
	int getSpanSize();

	int getPage();
	
	Object createView(int position, int measureWidth, int measureHeight);

}
