/*
 * Pairs a type code with a piece of text content.
 */
package com.dalmelia.miyou;

public class MiyouTextItem {
	
	public int type;
	public String text; //文本内容
	
}
