/*
 * Purple, underlined clickable text span that opens the special topic detail screen. A click wraps
 * the span's text and link in a one-element ItemSepcial list and passes it in the intent extras.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalmelia.R;
import com.dalmelia.homepagelistview.ItemSepcial;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.specialdetail.ActivitySpecialDetail;

import java.util.ArrayList;

class SpecialTopicSpan extends ClickableSpan {
    private final String text;
    private final String link;
    final ChatAdapter adapter;

    SpecialTopicSpan(ChatAdapter adapter, String text, String link) {
        this.adapter = adapter;
        this.text = text;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        // Any throwable, including a failed activity start, is caught and ignored, so a click that
        // cannot open the screen does nothing.
        try {
            ItemSepcial special = new ItemSepcial();
            // Every descriptive field gets the same text; type 10000 and index 0 are fixed values.
            special.type = 10000;
            special.index = 0;
            special.content = text;
            special.title = text;
            special.link = link;
            special.name = text;
            ArrayList<ItemSepcial> specials = new ArrayList<ItemSepcial>();
            specials.add(special);
            Bundle b = new Bundle();
            b.putParcelableArrayList("com.dalmelia.replyinfo_topiclist", specials);
            Intent specialDetailIntent = new Intent(MyApplication.getInstance(),
                    ActivitySpecialDetail.class);
            specialDetailIntent.putExtras(b);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            specialDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(specialDetailIntent);
        } catch (Throwable e) { }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour comes from the application resources, so it is the same whichever view draws
        // the span.
        paint.setColor(MyApplication.getInstance().getResources().getColor(R.color.color_purple));
        paint.setUnderlineText(true);
    }
}
