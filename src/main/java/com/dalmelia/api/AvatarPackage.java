/*
 * Plain data holder pairing an avatar package's display name with its id.
 */
package com.dalmelia.api;

public class AvatarPackage {
	public String packageName;
	public String packageId;
}
