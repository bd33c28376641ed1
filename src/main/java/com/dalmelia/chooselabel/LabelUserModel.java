/*
 * Plain data object for a user row: a type code plus image URL, name, number and like count.
 */
package com.dalmelia.chooselabel;

public class LabelUserModel {
	
	public int type;
	public String imageUrl;
	public String name;
	public String number;
	public int likeCount;   
	
	public LabelUserModel() {
		
	}
	
	public LabelUserModel(int type) {
		this.type = type;
	}
	 
}
