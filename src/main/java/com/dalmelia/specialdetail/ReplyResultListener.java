/*
 * An event listener that acts only on object results for the screen's main reply; the other
 * callbacks are empty.
 */
package com.dalmelia.specialdetail;

import android.widget.Toast;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class ReplyResultListener implements EventListener {

	final ActivitySpecialDetail activity;

	public ReplyResultListener(ActivitySpecialDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int type) {

	}

	@Override
	public void onResult(int type, int result) {

	}

	@Override
	public void onObjectResult(int type, int result, Object obj) {
		// obj must be a ResultMessage whose content parses as an integer, or the cast or the parse
		// throws.
		if(activity.m_MainReply.replyId == Integer.valueOf(((ResultMessage)obj).content)){
			// Only result 0 acts: type 1 passes the title to UploadResult, type 4 calls
			// ReplyFastSuccess, and types 2 and 3 show a success toast.
			if (type==1&&result == 0) {
				//发送上传文件提示信息
				activity.UploadResult(((ResultMessage)obj).title);
			}else if (type >= 2 && type <= 4 && result == 0) {
				//发送回复提示信息
				if (type == 4) {
					activity.ReplyFastSuccess();
				}else {
					Toast.makeText(activity.getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onError(int type, int result) {

	}

}
