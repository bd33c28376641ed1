/*
 * Modal spinner dialog in the sharedialog style. A back press reports the caller's request code to
 * a CancelListener before the dialog handles the key itself.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class LoadingDialog extends Dialog{
	CancelListener cancelListener;//接口监听不同的调用地方。
	int requestCode;
	private Context context;
	
	public LoadingDialog(Context context,int requestCode,CancelListener cancelListener) {
		super(context,R.style.sharedialog);
		
		this.cancelListener = cancelListener;
	    this.context = context;
	    this.requestCode = requestCode;
	}
	@Override
	public void onBackPressed() {
		// A null listener is allowed; back then gets only the default Dialog handling.
		if(cancelListener!=null)
			cancelListener.onCancel(requestCode);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    this.setContentView(R.layout.sharedialogloading);
	    // The layout must contain an ImageView with id progress, or startAnimation fails.
	    ImageView pv = (ImageView)findViewById(R.id.progress);
	    pv.startAnimation(CommonUtils.getRoundLoadingAnimation());
	}  
}
