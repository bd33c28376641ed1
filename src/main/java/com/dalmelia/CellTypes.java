package com.dalmelia;

/**
 * Cell types of the feed lists: an article cell (a topic shown with tid, thumb, title and url) is
 * one of the types CommonUtils.shouldShowType accepts.
 */
public class CellTypes {

	public static boolean isArticleType(int type) {
		return CommonUtils.shouldShowType(type);
	}
}
