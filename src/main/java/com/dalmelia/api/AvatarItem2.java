/*
 * Plain data holder for one avatar image: its URL, id and owning package id.
 */
package com.dalmelia.api;

public class AvatarItem2 {
	public String imageUrl;
	public String id;
	public String packageId;
}
