package com.dalmelia.chooselabel;

/**
 * Holds the three child cells of one row and that row's position and view type.
 */
public class ChildLabelHolder {
	
	ListItemChooseLabelChild leftChild;
	ListItemChooseLabelChild centerChild;
	ListItemChooseLabelChild rightChild;
	int position;
	int viewType;
	
}
