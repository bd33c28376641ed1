/*
 * One rendered line: left is its x, top its baseline y.
 */
package com.dalmelia.chat;

/** 文字行信息（位置 + 内容），供渲染用 */
public class TextLine {
    public int left = 0;
    public int top = 0;
    public String text;
}
