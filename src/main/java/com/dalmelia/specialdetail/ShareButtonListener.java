/*
 * A share dialog option listener that refuses to share until the main reply has loaded, then maps
 * the clicked option's view id to a share code for StartNewShareFirstStep.
 */
package com.dalmelia.specialdetail;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.topicdetail.ShareDialogListener;

class ShareButtonListener implements ShareDialogListener {

	final ActivitySpecialDetail activity;

	ShareButtonListener(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOptionClick(View v) {
		// A null reply, a replyId of 0, or a null or empty url stops here with a toast saying to
		// share after loading completes.
		if (activity.m_MainReply == null || (activity.m_MainReply.replyId == 0) || activity.m_MainReply.url == null ||
    			(activity.m_MainReply.url.length() <= 0) || activity.m_MainReply.url.length() == 0){
    		Toast.makeText(activity, "数据加载完成后再分享", Toast.LENGTH_SHORT).show();
    		return;
    	}
		// Ids not listed match no case and do nothing; for example, the weibo option sends code
		// 1203 and the QQ friends option sends 1206.
		switch (v.getId()) {
    	case R.id.QQ_friends:
    		activity.StartNewShareFirstStep(1206);
    		break;
    	case R.id.weixin:
    		activity.StartNewShareFirstStep(1204);
    		break;
    	case R.id.weixinfriends:
    		activity.StartNewShareFirstStep(1205);
    		break;
    	case R.id.weibo:
    		activity.StartNewShareFirstStep(1203);
    		break;
    	case R.id.message:
    		activity.StartNewShareFirstStep(1209);
    		break;
    	case R.id.QQ_zone:
    		activity.StartNewShareFirstStep(1210);
    		break;
		}

	}

}
