/*
 * Fields only, with no behaviour: the code that builds a me-tab row fills these layout and button
 * references so that later binds can reach each section without searching the view tree again.
 */
package com.dalmelia.main;

import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Caches the section views of the me tab's list row.
 */
class MeItemHolder {
	RelativeLayout messageLayout;
	RelativeLayout pubLayout;
	RelativeLayout replyLayout;
	RelativeLayout favLayout;
	RelativeLayout nickLayout;
	RelativeLayout privacyLayout;
	RelativeLayout settingLayout;
	RelativeLayout aboutLayout;
	RelativeLayout updateLayout;
	Button quitButton;
	RelativeLayout headerLayout;
	RelativeLayout wutuLayout;
	RelativeLayout labelLayout;
	RelativeLayout personalDataLayout;
}
