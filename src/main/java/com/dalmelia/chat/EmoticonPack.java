/*
 * Plain data holder for one pack: a name, a folder path and a list of items.
 */
package com.dalmelia.chat;

import java.util.ArrayList;

public class EmoticonPack {
	public String name;
	public String directory;
	public ArrayList<EmoticonItem> items;

}
