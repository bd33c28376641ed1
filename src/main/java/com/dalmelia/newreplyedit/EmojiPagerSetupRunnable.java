package com.dalmelia.newreplyedit;

/**
 * Sets up the emoji pager once the fragment manager has finished adding the edit fragment: the
 * pager's adapter runs fragment transactions, which the manager refuses while it is still
 * executing the one that adds this fragment.
 */
class EmojiPagerSetupRunnable implements Runnable {

	final EditFragment owner;

	EmojiPagerSetupRunnable(EditFragment o) {
		this.owner = o;
	}

	@Override
	public void run() {
		owner.setupEmojiPager();
	}
}
