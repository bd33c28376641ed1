/*
 * Share picker dialog using the sharedialog layout and style. Each of its six target views, from
 * message to QQ zone, uses the dialog as its click listener. A tap passes the view to
 * ShareDialogListener and then dismisses the dialog, so the listener must be non-null or the click
 * throws.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalmelia.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ShareDialogListener listener;

    public ShareDialog(Context context, ShareDialogListener listener) {
        super(context, R.style.sharedialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onOptionClick(view);
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sharedialog);
        this.findViewById(R.id.message).setOnClickListener(this);
        this.findViewById(R.id.weibo).setOnClickListener(this);
        this.findViewById(R.id.weixin).setOnClickListener(this);
        this.findViewById(R.id.weixinfriends).setOnClickListener(this);
        this.findViewById(R.id.QQ_friends).setOnClickListener(this);
        this.findViewById(R.id.QQ_zone).setOnClickListener(this);

    }
}
