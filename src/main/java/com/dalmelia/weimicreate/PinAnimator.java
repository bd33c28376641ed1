/*
 * Plays short pin hint animations in a layout, reusing one ImageView per hint that it finds again
 * by a fixed view id. showBounceHint grows, lifts and fades in the pin, then fades it out and
 * hides it. showFadeHint fades a centered pin in, then chained listeners lift it out while fading
 * and finally hide and reset it. A pin that is still shown blocks a new run.
 */
package com.dalmelia.weimicreate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PinAnimator {
    @SuppressWarnings("deprecation")
    public static void showBounceHint(int left, int top, int pinId,
                                      Handler handler, Context context, ViewGroup layout, int translateSize, int scaleSize) {
        // Property animators exist only from Honeycomb, so on older platforms the bounce hint does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The pin is 14 dp square, truncated to whole pixels; at density 2.0 it is 28 by 28
            // px.
            int width = (int) (14 * metrics.density);
            int height = (int) (14 * metrics.density);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            ImageView centerPinView = null;

            // A pin from an earlier call is reused and moved to the new margins only when not
            // showing, so a running animation keeps its place.
            if (layout.findViewById(0x1112) != null) {
                centerPinView = (ImageView) layout.findViewById(0x1112);
                if (!centerPinView.isShown()) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = left;
                    params.topMargin = top;
                    centerPinView.setLayoutParams(params);
                }
            } else {
                // First call: the pin is added invisible with the id set, so later calls find it
                // instead of adding another.
                centerPinView = new ImageView(context);
                centerPinView.setImageResource(pinId);
                centerPinView.setVisibility(View.INVISIBLE);
                centerPinView.setId(0x1112);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = left;
                params.topMargin = top;
                layout.addView(centerPinView, params);
            }

            // isShown is false while the pin is invisible or an ancestor is hidden; this guards
            // against overlapping runs.
            if (!centerPinView.isShown()) {
                centerPinView.setVisibility(View.VISIBLE);
                AnimatorSet sizeSet = new AnimatorSet();
                AnimatorSet moveAndScaleSet = new AnimatorSet();
                AnimatorSet enterSet = new AnimatorSet();
                AnimatorSet exitSet = new AnimatorSet();
                AnimatorSet hidePinSet = new AnimatorSet();
                AnimatorSet totalSet = new AnimatorSet();

                // The pin rises translateSize pixels from its laid-out spot while alpha goes from
                // 0 to 1.
                ObjectAnimator mapAnimatorY = ObjectAnimator.ofFloat(centerPinView,
                        "translationY", 0, -translateSize);
                ObjectAnimator mapAnimatorAlpha = ObjectAnimator.ofFloat(
                        centerPinView, "alpha", 0, 1f);
                // With one value, scale animates from its current value; from 1 with scaleSize 2
                // the pin doubles.
                ObjectAnimator mapAnimatorScaleX = ObjectAnimator.ofFloat(
                        centerPinView, "scaleX", scaleSize);
                ObjectAnimator mapAnimatorScaleY = ObjectAnimator.ofFloat(
                        centerPinView, "scaleY", scaleSize);

                ObjectAnimator mapAnimatorAlphaHide = ObjectAnimator.ofFloat(
                        centerPinView, "alpha", 1f, 0);
                // The hide scale ends at 1f / scaleSize, 0.5 for scaleSize 2, and the next run
                // grows from there.
                ObjectAnimator mapAnimatorScaleXHide = ObjectAnimator.ofFloat(
                        centerPinView, "scaleX", (1f / scaleSize));
                ObjectAnimator mapAnimatorScaleYHide = ObjectAnimator.ofFloat(
                        centerPinView, "scaleY", (1f / scaleSize));

                mapAnimatorY.setDuration(1500);
                mapAnimatorAlpha.setDuration(1500);
                mapAnimatorScaleX.setDuration(1500);
                mapAnimatorScaleY.setDuration(1500);

                // Enter takes 1500 ms, the fade-out 800 ms after it, and the scale change lands at
                // once: about 2.3 s in all.
                mapAnimatorAlphaHide.setDuration(800);
                mapAnimatorScaleXHide.setDuration(0);
                mapAnimatorScaleYHide.setDuration(0);

                sizeSet.play(mapAnimatorScaleX).with(mapAnimatorScaleY);
                moveAndScaleSet.play(mapAnimatorY).with(mapAnimatorAlpha);
                enterSet.play(sizeSet).with(moveAndScaleSet);
                exitSet.play(enterSet).before(mapAnimatorAlphaHide);
                hidePinSet.play(mapAnimatorScaleXHide).with(mapAnimatorScaleYHide);
                // Sequence: scale, lift and fade-in together, then fade-out, then the scale snap.
                totalSet.play(exitSet).before(hidePinSet);
                totalSet.start();
                // Added after start, the listener misses the start callback but still gets the end
                // one, the only one it handles.
                totalSet.addListener(new HideOnEndListener(centerPinView));
            }
        }
    }

    /**
     * Here left and top set the pin's width and height in dp (unit 1 is dip), not a position; the
     * new pin is centered in its parent.
     */
    @SuppressWarnings("deprecation")
    public static void showFadeHint(int left, int top, Context context, ViewGroup layout, final Handler handler, int pinId) {
        final ImageView centerPinView;
        if (layout.findViewById(0x1111) != null) {
            centerPinView = (ImageView) layout.findViewById(0x1111);
        } else {
            centerPinView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) MediaUtils.dipToPx(context,
                    1, left), (int) MediaUtils.dipToPx(context, 1, top));
            centerPinView.setImageResource(pinId);
            centerPinView.setVisibility(View.INVISIBLE);
            centerPinView.setId(0x1111);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(centerPinView, params);
        }

        if (!centerPinView.isShown()) {
            // y is the top that centers the pin vertically: an 800 px layout and a 40 dp pin at
            // density 2.0 give (800 - 80) / 2 = 360.
            final int x = (layout.getWidth() - (int) MediaUtils.dipToPx(context, 1, left)) / 2;
            final int y = (layout.getHeight() - (int) MediaUtils.dipToPx(context, 1,
                    top)) / 2;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(centerPinView,
                        "alpha", 0f, 1f);
                fadeAnimator.setInterpolator(new AccelerateInterpolator());
                fadeAnimator.setDuration(300);

                ObjectAnimator hideFadeAnimator = ObjectAnimator.ofFloat(
                        centerPinView, "alpha", 1f, 0f);
                hideFadeAnimator.setInterpolator(new AccelerateInterpolator());
                hideFadeAnimator.setDuration(300);

                // Moves the pin from centered to minus its own height, so it ends just above the
                // layout's top edge.
                ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(centerPinView,
                        "y", y, -(int) MediaUtils.dipToPx(context, 1, top));
                moveAnimator.setInterpolator(new AccelerateInterpolator());
                moveAnimator.setDuration(300);

                // Zero duration puts the pin back at y at once; its start value is getTop, read
                // when the animators are built.
                ObjectAnimator moveResetAnimator = ObjectAnimator.ofFloat(
                        centerPinView, "y", centerPinView.getTop(), y);
                moveResetAnimator.setDuration(0);

                // The fade-in runs 300 ms; its end starts the 300 ms lift and fade-out together,
                // and the lift's end hides and resets the pin.
                fadeAnimator.addListener(new ChainStartListener(moveAnimator,
                        hideFadeAnimator));
                moveAnimator.addListener(new HideAndResetListener(centerPinView,
                        moveResetAnimator));

                fadeAnimator.start();
                centerPinView.setVisibility(View.VISIBLE);
            } else {
                // Without property animators the pin simply shows, and the handler hides it 1000
                // ms later.
                centerPinView.setVisibility(View.VISIBLE);
                handler.postDelayed(new HideRunnable(centerPinView), 1000);
            }
        }
    }
}
