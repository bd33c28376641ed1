/*
 * Lets the pager read the index, size and type stored on each emoji page fragment.
 */
package com.dalmelia.newreplyedit;

public interface EmojiFragmentCallback {
		/* index and size */
		int getPageIndex();

		int getPageSize();

		int getPageType();

		Object getPageItem(int pageSize, int index, int type);
}
