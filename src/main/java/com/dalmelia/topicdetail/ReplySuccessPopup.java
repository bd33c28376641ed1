/*
 * Shows a centred reply-success view over a given RelativeLayout and later removes it. The
 * constructor adds the view only when the parent is non-null and not INVISIBLE. When the fade-in
 * ends, ReplySuccessHideTask is posted 2000 ms later; it sends 0x3E9 to ReplySuccessHandler, which
 * starts the fade-out, and the fade-out's end removes the view. All of these steps share this
 * object's view, animation, handler and hideRunnable fields.
 */
package com.dalmelia.topicdetail;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ReplySuccessPopup {
    RelativeLayout replySuccessView;
    RelativeLayout parentLayout;
    Animation fadeOutAnimation;
    Runnable hideRunnable;
    /**
     * Created along with the object, so the handler uses the looper of the thread that constructs
     * the popup.
     */
    Handler handler = new ReplySuccessHandler(this);

    private Context context;

    private final int hideMessage = 0x3E9;

    private Animation fadeInAnimation;

    public ReplySuccessPopup(RelativeLayout parentLayout) {
        if (parentLayout != null) {
            this.context = parentLayout.getContext();
            this.parentLayout = parentLayout;
        }

        if (this.parentLayout != null && this.context != null) {
            if (this.parentLayout.getVisibility() != View.INVISIBLE) {
                this.showSuccessView();
            }
        }
    }

    private void showSuccessView() {
        this.replySuccessView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.reply_success, null);
        // The size is 160 density-independent pixels per side; at density 2.0 that gives 320 by
        // 320 pixels.
        int width = (int) (160 * CommonUtils.getDensity());
        int height = (int) (160 * CommonUtils.getDensity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        this.parentLayout.addView(this.replySuccessView, lp);

        this.fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.menu_up);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.menu_off);

        this.fadeInAnimation.setAnimationListener(new ReplySuccessShowListener(this));

        this.replySuccessView.setVisibility(View.VISIBLE);
        this.replySuccessView.startAnimation(this.fadeInAnimation);

        // Attached now, although the fade-out only starts after the hide message arrives.
        this.fadeOutAnimation.setAnimationListener(new ReplySuccessRemoveListener(this));

    }
}
