/*
 * Mutable holder of touch text, a count, an index and x/y coordinates for an EditFragment. Every
 * field starts empty or zero.
 */
package com.dalmelia.newreplyedit;

public class TouchInfo {
	public TouchInfo(EditFragment owner) {
		this.owner = owner;
		this.text = "";
		this.count = 0;
		this.index = 0;
		this.x = 0;
		this.y = 0;
	}
	
	final EditFragment owner;
	public String text;
	public int count;
	public int index;
	public double x;
	public double y;
}
