/*
 * Passes a tap on a list item to openChat with the raw position and false, the counterpart of
 * GridItemClickListener's true.
 */
package com.dalmelia.miliao;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    ListItemClickListener(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.openChat(i, false);
    }
}
