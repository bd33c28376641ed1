/*
 * Plain settings holder that starts in mode 1, with spacing 8, offset 0 and enabled false.
 */
package com.dalmelia.newreplyinfo;

public class ViewConfig {
	public int mode = 1;
	public boolean enabled;
	public int position;
	public int spacing = 8;
	public int offset = 0;
}
