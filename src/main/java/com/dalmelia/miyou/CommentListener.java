/*
 * Callback interface through which comment text views report a tap on a commenter's name or on a
 * reply.
 */
package com.dalmelia.miyou;

public interface CommentListener {

	public void onCommentClicked(int commentId, int topicId, String targetName);

	
	public void onReplyClicked(int sourceId, int commentId, String targetName);
}
