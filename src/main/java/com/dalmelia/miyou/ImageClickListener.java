/*
 * Callback interface for taps and long presses on a CustomImageView; the view itself is passed so
 * its url, position and index can be read.
 */
package com.dalmelia.miyou;

public interface ImageClickListener {
	
	public void onImageClicked(CustomImageView civ);
	
	public void onImageLongClicked(CustomImageView civ);
	

}
