/*
 * Turns messages from the picture download task into screen changes on the owner activity: a
 * progress request dims the screen and spins the loading icon, code 0 returns the picture's path
 * and URL and closes, and every other code shows a failure toast and closes.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PicChangeHandler extends Handler {
	final DalmeliaCreatePicForChange owner;

	PicChangeHandler(DalmeliaCreatePicForChange owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message mes) {
		switch (mes.what) {
		case PicChangeInfo.MSG_SHOW_PROGRESS:
			// 0x50000000 is black at alpha 0x50, laid over the layout behind the loading icon.
			owner.bgLayout.setBackgroundColor(0x50000000);
			owner.randomBg.setVisibility(View.VISIBLE);
			owner.randomText.setVisibility(View.VISIBLE);
			owner.randomAnim.setVisibility(View.VISIBLE);
			owner.randomAnim.startAnimation(owner.loadingAnim);
			break;
		case 0:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("picpath",
					owner.pc.getLocalPath(owner));
			bundle.putString("picurl",
					owner.pc.getCurrentUrl());
			intent.putExtras(bundle);
			owner.setResult(Activity.RESULT_CANCELED, intent);
			owner.finishWithAnimation();
			break;
		default:
			Toast.makeText(owner, "下载图片失败", Toast.LENGTH_SHORT).show();
			owner.finishWithAnimation();
			break;
		}
	}
}
