/*
 * Value pair of package id and image id read from the click table. Equality and hashing use both
 * fields, so lists can drop duplicate pairs.
 */
package com.dalmelia.chooselabel;

public class LabelDatabaseBean {
	
	String packageId;
	
	String imageId;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * Two beans are equal when each id is equal or both are null, e.g. ("p1","a") equals
	 * ("p1","a") but not ("p1",null).
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LabelDatabaseBean other = (LabelDatabaseBean) obj;
		if (imageId == null) {
			if (other.imageId != null)
				return false;
		} else if (!imageId.equals(other.imageId))
			return false;
		if (packageId == null) {
			if (other.packageId != null)
				return false;
		} else if (!packageId.equals(other.packageId))
			return false;
		return true;
	}

	/**
	 * The hash is built from the same two fields as equals, with null counting as 0, so equal
	 * beans hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imageId == null) ? 0 : imageId.hashCode());
		result = prime * result
				+ ((packageId == null) ? 0 : packageId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LabelDatabaseBean [packageID=" + packageId + ", imageID="
				+ imageId + "]";
	}
	
	

}
