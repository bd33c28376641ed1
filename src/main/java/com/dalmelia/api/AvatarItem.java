package com.dalmelia.api;

/**
 * One mimo doll (avatar) as AudioService reads it from /audio/getDolls: id, description, thumb
 * and its record and play urls.
 */
public class AvatarItem {
	public String id;
	public String description;
	public String thumb;
	public String recordUrl;
	public String playUrl;
}
