/*
 * Passes a tap on a grid item to openChat with the raw adapter position and true, where
 * ListItemClickListener passes false to the same call.
 */
package com.dalmelia.miliao;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    GridItemClickListener(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.openChat(i, true);
    }
}
