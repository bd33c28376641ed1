/*
 * Behaves exactly as QqShareListener: a toast for error code -6, a different toast for other
 * errors, one on completion, and nothing on cancel.
 */
package com.dalmelia.share;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalmelia.loadimage.MyApplication;

class QzoneShareListener implements IUiListener {

	public QzoneShareListener() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(UiError error) {
		// error must not be null, because its code is read directly.
		if (error.errorCode == -6) {
			Toast.makeText(
					MyApplication.getInstance(),
					"\u672a\u5b89\u88c5QQ\u5ba2\u6237\u7aef\u6216\u8005\u7248\u672c\u8fc7\u4f4e",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MyApplication.getInstance(), "\u5206\u4eab\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(Object arg0) {
		Toast.makeText(MyApplication.getInstance(), "\u5206\u4eab\u6210\u529f",
				Toast.LENGTH_SHORT).show();
	}

}
