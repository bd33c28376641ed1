/*
 * Starts each kind of friend request on its own new thread. Every start method builds a thread
 * object that receives this manager, plus any id or text, and starts it at once, so calls return
 * immediately and several can run at the same time. The manager holds the context and handler that
 * the threads can reach, and newMessage gives them a Message from that handler's pool, or a new
 * one if none is returned.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MiyouRequestManager {
	
	Context context = null;
	Handler handler = null;
	
    public static final int REQUEST_CODE_1 = 1401;
    public static final int REQUEST_CODE_2 = 1402;
    public static final int REQUEST_CODE_3 = 1403;
    public static final int REQUEST_CODE_4 = 1404;
    public static final int REQUEST_CODE_5 = 1405;
    public static final int REQUEST_CODE_6 = 1406;
	
	public MiyouRequestManager(final Context context,final Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Requires a non-null handler. The fallback Message has no target, so it has to go out through
	 * handler.sendMessage, which sets the target.
	 */
	final Message newMessage(){
		Message msg = handler.obtainMessage();
		if (msg == null) {
			msg = new Message();
		}
		return msg;
	}

	public void startLoadList(){
		LoadMiyouListThread thread = new LoadMiyouListThread(this);
		thread.start();
	};

	public void startLoadById(int friendId){
		MiyouQueryThread thread = new MiyouQueryThread(this,friendId );
		thread.start();
	}
	
	public void startLoadByIdWithText(int friendId,String remark){
		FetchDetailThread thread = new FetchDetailThread(this,friendId,remark );
		thread.start();
	}
	
	public void startLoadByText(String keyword){
		CheckKeywordThread thread = new CheckKeywordThread(this,keyword);
		thread.start();
	}

	public void startSyncList(){
		LoadOtherListThread thread = new LoadOtherListThread(this);
		thread.start();
	} ;
	
	public void startRemoveById(int friendId){
		DeleteMiyouThread thread = new DeleteMiyouThread(this,friendId );
		thread.start();
	}
	
	public void startRemoveByIdWithText(int friendId,String remark){
		DeleteRemarkThread thread = new DeleteRemarkThread(this,friendId,remark );
		thread.start();
	}

	public void startClearList(){
		CountThread thread = new CountThread(this);
		thread.start();
	}

	public void startUpdateByIdWithText(int friendId, String remark){
		UpdateMiyouThread thread = new UpdateMiyouThread(this,friendId,remark );
		thread.start();
	}

}
