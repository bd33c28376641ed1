/*
 * Inflates the layout whose id is given at construction, looks up its title and content text
 * views, and reports each dismissal to an optional ResultCallback. The text setters work only
 * after onCreate has inflated the layout and found those views.
 */
package com.dalmelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalmelia.R;

public class MessageDialog extends Dialog {
	private ResultCallback listener = null;
	Context context;
	int layoutId;
	String message;
	TextView titleView;
	TextView contentView;
	Button confirmButton;
	
	public MessageDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	public MessageDialog(Context context,int layoutId) {
		super(context);
		this.context=context;
		this.layoutId=layoutId;
	}
	
	public MessageDialog(Context context, int theme,int layoutId) {
		super(context, theme);
		this.context=context;
		this.layoutId=layoutId;
	}
	
	/**
	 * Replaces any earlier callback; passing null turns off the dismiss notification.
	 */
	public void setListener(ResultCallback dismissListener) {
		listener = dismissListener;
	}
	
	/**
	 * titleView stays null until onCreate runs, so call the setters only after the dialog has been
	 * created.
	 */
	public void setTitleText(String titleText){
		titleView.setText(titleText);
	}
	public void setContentText(String contentText){
		contentView.setText(contentText);
	}
	
	@Override
	public void dismiss() {
		if (listener != null)
			listener.onResult(null);
		super.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		titleView = (TextView) findViewById(R.id.dlg_title);
		contentView = (TextView) findViewById(R.id.dlg_content);
	}
	
}
