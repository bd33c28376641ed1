/*
 * Forwards a click on a view to the adapter's onCommentClicked, passing the Integer row position
 * stored in the view's tag.
 */
package com.dalmelia.miyou;

import android.view.View;

class CommentClickListener implements View.OnClickListener{
	final MiyouQuanAdapter owner;
	CommentClickListener(MiyouQuanAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		int position = (Integer)view.getTag();
		owner.onCommentClicked(position);
	}
}
