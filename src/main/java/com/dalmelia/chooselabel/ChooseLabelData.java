package com.dalmelia.chooselabel;

/**
 * One label (sticker) of a label package: its ids, the picture shown in the grid and on the
 * detail page, its name and description, how many users use it, and whether it is still new to
 * this user (not yet opened).
 */
public class ChooseLabelData {
	public String packageId;
	public String imageId;
	/** Picture shown in the grid; also the name a tap selects the label by. */
	public String imageUrl;
	/** Picture shown large on the detail page. */
	public String url;
	public String text;
	public String tips;
	public int userNum;
	/** New to this user until opened once. */
	public boolean unused;
}
