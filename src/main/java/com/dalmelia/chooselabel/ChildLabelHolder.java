package com.dalmelia.chooselabel;

/**
 * Holds the three child cells of one row and that row's start and end values.
 */
public class ChildLabelHolder {
	
	ListItemChooseLabelChild leftChild;
	ListItemChooseLabelChild centerChild;
	ListItemChooseLabelChild rightChild;
	int start;
	int end;
	
}
