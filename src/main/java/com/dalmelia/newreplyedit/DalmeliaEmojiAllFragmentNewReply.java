/*
 * Hosts a ViewPager of emoji pages with a page indicator, plus static helpers that edit an
 * EditText. setEmojiAdapter can only run after onCreateView, because it touches emojiPager and
 * indicator, which that method assigns. It expects an EmojisPagerAdapter whose fragments implement
 * EmojiFragmentCallback. Each page's own page index and size drive the indicator when the adapter
 * is set and on every page selection. The indicator and two layouts get click listeners built with
 * this fragment.
 */
package com.dalmelia.newreplyedit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.head.ViewpagerIndicator;

import java.util.List;

public class DalmeliaEmojiAllFragmentNewReply extends Fragment implements ViewPager.OnPageChangeListener {


    private ViewPager emojiPager;
    private PagerAdapter pagerAdapter;
    private ViewpagerIndicator indicator;
    private LinearLayout linerLayout;


    /**
     * Sends a single ACTION_DOWN KEYCODE_DEL event flagged as coming from the soft keyboard, so
     * the EditText handles it as one backspace press; no ACTION_UP is dispatched.
     */
    public static void deleteBackward(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    public static void insertEmoji(EditText editText, Emojicon emoji) {
        if (editText == null || emoji == null)
            return;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji goes at the end of the
        // text.
        if (start < 0) {
            editText.append(emoji.getEmoji());
        } else {
            // Using min and max makes backward selections work: a selection from 5 to 2 replaces
            // chars 2..5 with the emoji, and an empty selection (start == end) inserts at the
            // cursor.
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emoji.getEmoji(), 0,
                    emoji.getEmoji().length());
        }
    }

    public DalmeliaEmojiAllFragmentNewReply() {
    }


    /**
     * Passing null clears the pager and leaves the indicator as it was. Any other adapter must be
     * an EmojisPagerAdapter or the cast throws; an empty fragment list also leaves the indicator
     * untouched.
     */
    public void setEmojiAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        emojiPager.setAdapter(this.pagerAdapter);
        if (this.pagerAdapter != null) {
            List<Fragment> fList = ((EmojisPagerAdapter) this.pagerAdapter).getFragments();
            if (fList.size() > 0) {
                indicator.setCurrentAndCount(0, ((EmojiFragmentCallback) fList.get(0)).getPageSize());
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.emojicons_for_newreply, container, false);

        emojiPager = (ViewPager) root.findViewById(R.id.emoji_pager);
        emojiPager.setOnPageChangeListener(this);

        indicator = (ViewpagerIndicator) root.findViewById(R.id.indicator);
        indicator.setOnClickListener(new AllFragmentFirstClickListener(this));
        RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.layout_bottom);
        layout.setOnClickListener(new AllFragmentSecondClickListener(this));
        linerLayout = (LinearLayout) root.findViewById(R.id.liner_layout);
        RelativeLayout layout1 = (RelativeLayout) root.findViewById(R.id.layout_all);
        layout1.setOnClickListener(new AllFragmentThirdClickListener(this));
        return root;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter != null) {
            List<Fragment> fList = ((EmojisPagerAdapter) pagerAdapter).getFragments();
            if (fList.size() > position) {
                // The indicator shows the selected fragment's own getPageIndex and getPageSize
                // rather than the pager position; the size check skips positions beyond the list.
                indicator.setCurrentAndCount(((EmojiFragmentCallback) fList.get(position)).getPageIndex(), ((EmojiFragmentCallback) fList.get(position)).getPageSize());
            }
        }
    }

    /**
     * Serves fragments straight from the list it was given, which it keeps as passed rather than
     * copying, so getCount follows that list's current size.
     */
    public static class EmojisPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public EmojisPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
