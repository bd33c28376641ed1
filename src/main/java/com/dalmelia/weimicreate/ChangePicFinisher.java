/*
 * Runnable that, when run, closes the owner activity through its finishWithAnimation method.
 */
package com.dalmelia.weimicreate;

class ChangePicFinisher implements Runnable {
	final DalmeliaCreatePicForChange owner;

	ChangePicFinisher(DalmeliaCreatePicForChange owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.finishWithAnimation();
	}
}
