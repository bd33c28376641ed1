/*
 * Plain holder for three display strings, tied to the fragment that created it.
 */
package com.dalmelia.main;

public class ChatItemData {
	
	public String title;
	public String subtitle;
	public String value;
	
	final ChatFragment fragment;
	
	public ChatItemData(ChatFragment fragmentIn) {
		fragment = fragmentIn;
	}
}
