/*
 * Field holder for one row's view type and up to three ChooseLabelData entries.
 */
package com.dalmelia.chooselabel;

public class LabelUserHolder {
	int viewType;
	ChooseLabelData first;
	ChooseLabelData second;
	ChooseLabelData third;
}
