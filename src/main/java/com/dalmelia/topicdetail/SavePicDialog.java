/*
 * Dialog that offers save options from the replyinfo_save_pic layout. The two option views and the
 * title view all use the dialog as their click listener. Clicking any of them passes that view to
 * SavePicDialogListener and then dismisses the dialog.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.R;

public class SavePicDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private Context context;

    private SavePicDialogListener listener;

    public SavePicDialog(Context context, SavePicDialogListener listener) {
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

        this.setContentView(R.layout.replyinfo_save_pic);
        findViewById(R.id.picture_text).setOnClickListener(this);
        findViewById(R.id.picture_only).setOnClickListener(this);

        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setOnClickListener(this);
    }

    /**
     * Both setTitle overloads write to titleView, which exists only after onCreate has run;
     * calling them earlier throws NullPointerException.
     */
    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.context.getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }
}
