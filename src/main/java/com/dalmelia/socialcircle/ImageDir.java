/*
 * Describes one image folder: its path, display name, first image (shown as its cover by
 * ImageDirAdapter) and image count.
 */
package com.dalmelia.socialcircle;

import java.io.File;

public class  ImageDir{
	
	private String dirPath;
	private String firstImagePath;
	private int count;
	private String name;
	public String getDirPath() {
		return dirPath;
	}
	public void setCount(int c)
	{
		this.count = c;
	}
	/**
	 * Stores the path with a trailing separator and takes the name from the text after the last
	 * separator, e.g. /sdcard/DCIM gives dirPath /sdcard/DCIM/ and name DCIM.
	 */
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
		int lastIndex = this.dirPath.lastIndexOf(File.separator);
		if (lastIndex != dirPath.length() - 1 ) 
		{
			this.dirPath += File.separator;
		}
		name = dirPath.substring(lastIndex+1);
	}
	public String getFirstImagePath() {
		return firstImagePath;
	}
	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
	public String getName() {
		return name;
	}
	public int getCount() {
		return count;
	}
}
