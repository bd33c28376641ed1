/*
 * Converts between the chat message JSON string and MessagePayload. It also derives the display
 * text: the content itself for text, and a fixed bracketed label for emoji, image and voice.
 */
package com.dalmelia.chat;

import org.json.JSONObject;

public class MessageCodec {
	public static int TYPE_TEXT = 1;
	public static int TYPE_EMOJI = 2;
	public static int TYPE_IMAGE = 3;
	public static int TYPE_VOICE = 4;

	/**
	 * Parsing is best-effort: on any error the fields filled so far are kept, so bad JSON gives an
	 * empty payload with a null displayText, and an unknown type also leaves displayText null.
	 */
	public static MessagePayload parseMessage(String jsonString) {
		// 公用代码
		MessagePayload ret = new MessagePayload();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			ret.content = jsonObject.getString("content");

			ret.type = jsonObject.getInt("type");
			if (ret.type == TYPE_TEXT) {
				ret.displayText = ret.content;
			} else if (ret.type == TYPE_EMOJI) {
				ret.displayText = "[表情]";
			} else if (ret.type == TYPE_IMAGE)
			{
				ret.displayText = "[图片]";
				ret.thumbUrl = jsonObject.getString("thumburl");
			}
			else if (ret.type == TYPE_VOICE) {
				ret.displayText = "[语音]";
			}
		} catch (Exception e) {
			// 不做处理
		}

		return ret;
	}

	/**
	 * thumburl is written only when it is set; any failure returns "" instead of partial JSON.
	 */
	public static String serializeMessage(MessagePayload message) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", message.content);
			jsonObject.put("type", message.type);
			if (message.thumbUrl != null) {
				jsonObject.put("thumburl", message.thumbUrl);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			return "";
		}

		return jsonObject.toString();
	}

	/**
	 * Never returns null: a null displayText, from bad JSON or an unknown type, becomes "".
	 */
	public static String getDisplayText(String jsonString) {
		MessagePayload ret = parseMessage(jsonString);
		return ret.displayText == null ? "" : ret.displayText;
	}
}
