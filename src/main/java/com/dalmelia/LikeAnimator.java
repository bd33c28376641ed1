package com.dalmelia;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * The like animation under the name the user page uses; CommonUtils plays it.
 */
public class LikeAnimator {

	public static void showLikeAnimation(ViewGroup anchor, Context context, Handler handler, int left, int top, int like) {
		CommonUtils.showLikeAnimation(anchor, context, handler, left, top, like);
	}
}
