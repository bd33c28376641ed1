/*
 * Dialog in the CustomDialog style that shows a fixed tip with part of the text in red and closes
 * from its ok button. onCreate inflates the layout, looks up both views, fills in the tip and
 * wires the button to DismissClickListener2.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dalmelia.R;

public class SecretTipDialog extends Dialog {
	TextView tipTextView;
	Context context;
	TextView okButton;
	public SecretTipDialog (Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

    /**
     * Needs tipTextView, which onCreate sets; the span colours characters 5 to 12 in opaque red.
     */
    public void showHighlightedTip(){
        String tip = "在密境里，别人不能和您密聊，除非\nTa获得了您发出的密花。每天限发\n10朵花。";
        SpannableString sp = new SpannableString(tip);
        ForegroundColorSpan fgs=new ForegroundColorSpan(0xFFFF0000);
        sp.setSpan(fgs,5,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(sp);
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mijing_tips);
        tipTextView = (TextView)findViewById(R.id.seconde);
        okButton = (TextView)findViewById(R.id.dlg_ok);
        showHighlightedTip();
        okButton.setOnClickListener(new DismissClickListener2(this));
    }
}
