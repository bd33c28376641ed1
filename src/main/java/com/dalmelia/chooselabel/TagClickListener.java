package com.dalmelia.chooselabel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class TagClickListener implements View.OnClickListener {
    final ChooseLabelAdapter owner;

    TagClickListener(ChooseLabelAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.handler == null)
            return;
        // The tag must be a ClickTag. A null url means the submit tap, which posts only when a key
        // is selected; any other tap goes to the handler as MSG_OPEN_LABEL_BY_URL.
        ClickTag tag = (ClickTag) v.getTag();
        int pos = tag.position;
        String url = tag.url;
        if(url == null){
        	if(owner.selectedKey != null && owner.selectedKey.length() > 0){
        		owner.postData();
        	}
        }else{
        	Message msg = owner.handler.obtainMessage();
            if (msg == null) {
                msg = new Message();
            }
            Bundle data = new Bundle();
            data.putInt("key_pos", pos);
            data.putString("key_url", url);
            msg.what = ChooseLabelHandler.MSG_OPEN_LABEL_BY_URL;
            msg.setData(data);
            owner.handler.sendMessage(msg);
        }
    }
}
