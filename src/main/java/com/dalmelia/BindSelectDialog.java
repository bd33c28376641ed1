/*
 * Shows a two-button dialog and passes any click on either button to a BindSelectCallback, then
 * dismisses itself. Both buttons share this one listener, so the callback gets the clicked view
 * and has to tell the buttons apart itself, for example by id.
 */
package com.dalmelia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BindSelectDialog extends Dialog implements View.OnClickListener {
    private BindSelectCallback listener;

    private TextView okButton;

    private TextView cancelButton;
    private Context context;

    public BindSelectDialog(Context c, BindSelectCallback listener) {
        super(c, R.style.sharedialog);
        context = c;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it still sees the dialog open.
        listener.onSelected(v);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_select);

        // The views exist only after setContentView, so these lookups must come after it.
        okButton = (TextView) findViewById(R.id.dlg_ok);
        okButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.dlg_cancle);
        cancelButton.setOnClickListener(this);
    }
}
