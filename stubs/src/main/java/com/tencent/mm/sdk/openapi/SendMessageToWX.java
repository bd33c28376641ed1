package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request: a message to a chat (scene 0) or to the
 * friends' timeline (scene 1).
 */
public class SendMessageToWX {

	public static final int WXSceneSession = 0;
	public static final int WXSceneTimeline = 1;

	/** One request to share a message. */
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
