/*
 * Routes clicks on ActivitySpecialDetailNew by view id to the matching screen action, using
 * officeInfo to decide whether publishing is allowed.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

class SpecialDetailClickListener implements View.OnClickListener {

	final ActivitySpecialDetailNew activity;

	SpecialDetailClickListener(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_error:
			activity.retryLoad();
			break;
		case R.id.layout_back://点击返回按钮
		case R.id.btn_back://点击返回按钮
			activity.exitPage();
			break;
		case R.id.tv_replay:
			if (activity.officeInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("replayid",String.valueOf(activity.officeId));
				// Only type 2 opens NewDalmeliaCreate with the office id and title. Type 4 does
				// nothing, and any other type asks the user to refresh.
				if (activity.officeInfo.type == 2) {
					intent.putExtra("office", "officeCreate");
					intent.putExtra("gezi_huati", activity.officeInfo.title);
					//启动发布界面
					intent.setClass(activity.getApplicationContext(), NewDalmeliaCreate.class);
					activity.startActivity(intent);
				}else if (activity.officeInfo.type != 4) {
					Toast.makeText(activity.getApplicationContext(),"请刷新重试！",Toast.LENGTH_LONG).show();
				}
			}else {
				activity.loadOfficeInfo();
				Toast.makeText(activity.getApplicationContext(),"正在初始化，请稍后重试！",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.text_used_topic://查看应用此模板的专题
			// Starts ActivityOfficeTopicList with no extras.
			activity.startActivity(new Intent(activity,ActivityOfficeTopicList.class));//启动专题列表
			break;
		case R.id.tv_share:
			if (SinaShareManager.getInstance().isSharing()) {//停掉上次新浪分享
				SinaShareManager.getInstance().stopShare();
			}
			activity.showShareDialog();
		default:
			break;
		}
	}

}
