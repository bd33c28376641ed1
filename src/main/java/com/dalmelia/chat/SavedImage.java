/*
 * Result of saveChatImage: full image and thumbnail paths, empty strings on failure.
 */
package com.dalmelia.chat;

/** 图片保存结果 */
public class SavedImage {
    String imagePath;
    String thumbnailPath;
}
