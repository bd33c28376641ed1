/*
 * Turns a sex choice into the gender string on the activity's sexOption (1 for female, 0 for
 * secret, 2 for male) and then starts the upload.
 */
package com.dalmelia.user;

class SexChooserAdapter implements SexChooser {
	final PersonalInformationActivity activity;
	SexChooserAdapter(PersonalInformationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFemaleSelected() {
		activity.sexOption.gender = String.valueOf(1);
		activity.uploadSex();
	}
	@Override
	public void onSecretSelected() {
		activity.sexOption.gender = String.valueOf(0);
		activity.uploadSex();
	}
	@Override
	public void onMaleSelected() {
		activity.sexOption.gender = String.valueOf(2);
		activity.uploadSex();
	}
}
