/*
 * Draws frame-by-frame animations or single images as the background of a plain View. The sources
 * are the built-in record frames, the built-in play frames, image files in a directory, one image
 * file, or one still frame. Each load method builds a fresh drawable and hands it to
 * setBackground. The animated loaders also keep that drawable in the animation field, while the
 * still and single-file loaders set the field to null. startFrames, stopFrames and isAnimating act
 * only through that field, and no loader starts playback, so a caller loads first and then calls
 * startFrames.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalmelia.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FrameView extends View {

    Context context;

    /**
     * Last animation built by a loader, or null after a still image or single file was loaded;
     * while it is null, startFrames and stopFrames do nothing and isAnimating reports false.
     */
    AnimationDrawable animation;

    public FrameView(Context context) {
        super(context);
        this.context = context;
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Builds a looping animation from the thirteen numbered record drawables: twelve frames of 100
     * ms, then a final frame held for 10000 ms, so one pass lasts 12 × 100 + 10000 = 11200 ms.
     */
    public void loadRecordAnimation() {
        animation = new AnimationDrawable();
        // All frames share one try block, so if a decode throws, the frames added before it are
        // kept and the partial animation is still installed below.
        try {
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_1));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_2));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_3));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_4));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_5));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_6));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_7));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_8));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_9));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_10));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_11));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_12));
            animation.addFrame(drawable, 100);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_13));
            animation.addFrame(drawable, 10000);

        } catch (Throwable e) {

        }
        // Setting the drawable as background only shows its current frame; playback waits for
        // startFrames.
        animation.setOneShot(false);
        this.setBackground(animation);
    }

    /**
     * Shows one image file as a static background and drops any stored animation, so later
     * startFrames calls do nothing.
     */
    public void loadBackgroundFromFile(String filePath) {
        animation = null;
        File file = new File(filePath);
        // A missing path or a directory leaves the current background unchanged, although the
        // animation field has already been cleared.
        if (file.isFile()) {
            try {
                BitmapDrawable drawable = new BitmapDrawable(this.getResources(), filePath);
                this.setBackground(drawable);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Built the same way as loadRecordAnimation from fifteen play drawables, each shown for 150
     * ms, giving a 2250 ms loop with no long final frame.
     */
    public void loadPlayAnimation() {

        animation = new AnimationDrawable();
        try {
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_1));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_2));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_3));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_4));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_5));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_6));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_7));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_8));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_9));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_10));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_11));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_12));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_13));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_14));
            animation.addFrame(drawable, 150);

            drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_15));
            animation.addFrame(drawable, 150);

        } catch (Throwable e) {

        }
        animation.setOneShot(false);
        this.setBackground(animation);

    }

    /**
     * File.listFiles gives no ordering guarantee, so the files are sorted by name, shorter names
     * first (2.png before 10.png), before they become frames. At 50 ms per frame, 20 files make a
     * 1 s loop.
     */
    public void loadFramesFromDirectory(String dirPath) {
        File dir = new File(dirPath);
        // If the path is not a directory, neither the background nor the animation field changes.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read; in that case, and for an
            // empty directory, the method returns before touching any state.
            if (files == null || files.length == 0) {
                return;
            }
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    // Names of equal length fall back to plain string order, so 10.png comes
                    // before 11.png and 09.png before 10.png.
                    int diff = a.getName().length() - b.getName().length();
                    return diff != 0 ? diff : a.getName().compareTo(b.getName());
                }
            });
            animation = new AnimationDrawable();
            for (int i = 0; i < files.length; i++) {
                // Each file has its own try, so a file that fails to load is skipped and the
                // remaining frames keep their order; if every file fails, the installed animation
                // has no frames.
                try {
                    BitmapDrawable drawable = new BitmapDrawable(this.getResources(),
                            files[i].getAbsolutePath());
                    animation.addFrame(drawable, 50);
                } catch (Throwable e) {

                }
            }
            animation.setOneShot(false);
            this.setBackground(animation);
        }
    }

    /**
     * Shows the first record frame as a still background and clears the animation field, so the
     * control methods no longer reach the previous animation.
     */
    public void showRecordStill() {
        animation = null;
        try {
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_record_1));
            this.setBackground(drawable);
        } catch (Throwable t) {

        }
    }

    /**
     * Play counterpart of showRecordStill, using the first play frame.
     */
    public void showPlayStill() {
        animation = null;
        try {
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.mimo_default_play_1));
            this.setBackground(drawable);
        } catch (Throwable t) {

        }
    }

    /**
     * Reports false when no animation is stored, otherwise the AnimationDrawable's own running
     * state.
     */
    public boolean isAnimating() {
        return animation == null ? false : animation.isRunning();
    }

    /**
     * Starts playback only if an animated loader ran since the last still or single-file load;
     * otherwise does nothing.
     */
    public void startFrames() {
        if (animation != null) {
            animation.start();
        }
    }

    public void stopFrames() {
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Only the background is removed; the animation field is kept, so startFrames, stopFrames and
     * isAnimating still act on the last loaded animation.
     */
    public void clearBackground() {
        this.setBackground(null);
    }
}
