/*
 * Plain data holder with a title, a subtitle, an icon resource id and a sort order, all public and
 * defaulting to empty or zero.
 */
package com.dalmelia.socialcircle;

public class MediaItem {
  public String title = "";
  public String subtitle = "";
  public int iconResId = 0;
  public int sortOrder = 0;

}
