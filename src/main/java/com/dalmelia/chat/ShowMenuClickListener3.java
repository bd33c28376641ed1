/*
 * Hides the chat menu popup, then adds a ChatMenuFragment to layout_menu if the activity has none,
 * or shows the one it already holds.
 */
package com.dalmelia.chat;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalmelia.R;

class ShowMenuClickListener3 implements View.OnClickListener {

    final ChatActivity activity;

    ShowMenuClickListener3(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chatMenuWindow.dismiss();
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // Storing the new fragment in the activity's field before the commit lets the remove
        // runnables find it later and lets the next click show it instead of adding it again.
        if (activity.chatMenuFragment == null) {
            activity.chatMenuFragment = new ChatMenuFragment();
            ft.add(R.id.layout_menu, activity.chatMenuFragment);
        } else {
            ft.show(activity.chatMenuFragment);
        }
        ft.commitAllowingStateLoss();
    }
}
