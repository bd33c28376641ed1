/*
 * Dialog with the discoverdialog style that closes when its layout_dicover view is tapped, through
 * DiscoverGuideDismissListener.
 */
package com.dalmelia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class DiscoverGuideDialog extends Dialog {
    private Context context;

    private TextView textView;

    public DiscoverGuideDialog(Context c) {
        super(c, R.style.discoverdialog);
        context = c;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_guid);
        // This must run after setContentView, or findViewById finds no view to attach the dismiss
        // listener to.
        this.findViewById(R.id.layout_dicover).setOnClickListener(new DiscoverGuideDismissListener(this));

    }
}
