/*
 * Mutable holder for the four counters that the Me list displays, all starting at zero.
 */
package com.dalmelia.main;

public class MeCounts {
	
	public int messageCount = 0;
	
	public int pubCount = 0;
	
	public int replyCount = 0;
	
	public int favCount = 0;
	
	public MeCounts(){
		
	}
}
