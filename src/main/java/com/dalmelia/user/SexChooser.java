/*
 * Callbacks for the three choices that SexPopupWindow offers.
 */
package com.dalmelia.user;

public interface SexChooser {
	void onFemaleSelected();
	void onSecretSelected();
	void onMaleSelected();
}
