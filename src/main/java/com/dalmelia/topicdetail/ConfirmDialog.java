/*
 * Two-button confirmation dialog built from a layout supplied by the caller. onCreate inflates the
 * layout given at construction and binds two text lines plus OK and cancel views, which setTexts
 * then fills. setTexts only has an effect once the dialog has been created, so callers show it
 * first.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalmelia.R;

public class ConfirmDialog extends Dialog{
	int layoutId;
	Context context;
	TextView firstText;
	TextView secondText;
	TextView okButton;
	TextView cancelButton;
	public ConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ConfirmDialog(Context context,int layoutId) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
	}
	
	public ConfirmDialog(Context context,int theme,int layoutId) {
		super(context,theme);
		this.context = context;
		this.layoutId = layoutId;
	}
	
	public void setTexts(String first,String second,String okButtonText,String cancelButtonText){
		// All or nothing: if any of the four views is missing, none of the texts change.
		if(firstText==null || secondText==null || cancelButton==null || okButton==null)
			return;
		firstText.setText(first);
		secondText.setText(second);
		cancelButton.setText(cancelButtonText);
		okButton.setText(okButtonText);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    this.setContentView(layoutId);
	    
	    firstText = (TextView)findViewById(R.id.first);
	    secondText = (TextView)findViewById(R.id.second);
	    okButton = (TextView)findViewById(R.id.dlg_ok);
	    // The layout must define first, second, dlg_ok and dlg_cancle for setTexts to take effect.
	    cancelButton = (TextView)findViewById(R.id.dlg_cancle);
	}  
}
