/*
 * Handles result messages for ActivityAddFriend on its thread. What 31 ends a search: it dismisses
 * the loading dialog and then either shows a no-match toast or opens UserActivityNew with the
 * owner's searchKey as "number". Codes 1001 and 1002 hide or show the nearby-users entry. Every
 * message is ignored once the owner reports destroyed.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.user.UserActivityNew;

class FriendSearchHandler extends Handler {
        final ActivityAddFriend owner;

        FriendSearchHandler(ActivityAddFriend owner) {
            this.owner = owner;
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (!owner.destroyed) {
                switch (msg.what) {
                    case 31:
                    {
                    	if (owner.loadingDialog.isShowing()) {
                    		owner.loadingDialog.dismiss();
                    	}
                    	// arg1 equal to 0 means nothing matched. Any other value opens the profile
                    	// for the stored query text.
                    	if (msg.arg1 == 0) {
                    		Toast.makeText(owner.getApplicationContext(), "没有搜索到匹配的用户", Toast.LENGTH_LONG).show();
                    	} else {
                    		Intent intent = new Intent(owner , UserActivityNew.class);
                    		intent.putExtra("number", owner.searchKey);
                    		owner.startActivity(intent);
                    	}
                    }
                        break;
                    case 1001: {
                    	owner.nearMiyouLayout.setVisibility(View.GONE);
                    }
                    break;
                    case 1002: {
                    	owner.nearMiyouLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
