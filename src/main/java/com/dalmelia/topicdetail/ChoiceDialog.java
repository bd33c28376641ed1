/*
 * Dialog that shows a caller-chosen layout with up to three text labels and tells a
 * DismissListener when it closes. The layout id is fixed at construction. onCreate inflates that
 * layout and looks up the labels, and only after that can setLabels change their text.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalmelia.R;

public class ChoiceDialog extends Dialog{
	private DismissListener dismissListener = null;
	int layoutId;
	Context context;
	TextView firstText;
	TextView secondText;
	TextView okText;
	public ChoiceDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ChoiceDialog(Context context,int layoutId) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
	}
	
	public ChoiceDialog(Context context,int theme,int layoutId) {
		super(context,theme);
		this.context = context;
		this.layoutId = layoutId;
	}
	public void setDismissListener(DismissListener dismissListener) {
	    this.dismissListener = dismissListener;
	}
	/**
	 * Each label is set on its own, so a view missing from the layout, or a call made before
	 * onCreate has run, leaves just that label unchanged.
	 */
	public void setLabels(String first,String second,String ok){
		if(firstText != null)
			firstText.setText(first);
		if(secondText != null)
			secondText.setText(second);
		if(okText != null)
			okText.setText(ok);
	}
	
	@Override
	public void dismiss() {
	    // The listener runs before the window is removed and receives null rather than a value.
	    if (dismissListener != null) {
	      dismissListener.onDismiss(null);
	    }
	    super.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    this.setContentView(layoutId);
	    
	    firstText = (TextView)findViewById(R.id.first);
	    secondText = (TextView)findViewById(R.id.second);
	    okText = (TextView)findViewById(R.id.dlg_ok);
	}  
}
