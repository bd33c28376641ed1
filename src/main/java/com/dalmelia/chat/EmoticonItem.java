/*
 * Plain data holder with two public string fields and no behaviour.
 */
package com.dalmelia.chat;

public class EmoticonItem {
	public String name;
	public String fileName;
}
