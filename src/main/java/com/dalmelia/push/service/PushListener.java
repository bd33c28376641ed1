/*
 * Connection callbacks for the push connection, where only errors do anything: each error string
 * goes to a new MessageHandler as if it were a received message. Packets, progress and state
 * changes are ignored here.
 */
package com.dalmelia.push.service;

import android.content.Context;

import com.dalmelia.connection.ConnectionListener;
import com.dalmelia.connection.ConnectionState;

public class PushListener implements ConnectionListener {

	private Context context = null;

	public PushListener(Context c) {
		context = c;
	}

	@Override
	public void onError(String errorMessage) {
		MessageHandler msgProcessor = new MessageHandler(context);
		msgProcessor.onMessageReceived(errorMessage);
	}

	@Override
	public void onPacket(String from, String type, int flags, long to,
			long bid, long seqid, byte[] data) {

	}

	@Override
	public void onProgress(int stateType, long current, long total) {

	}

	

	@Override
	public void onStateChanged(ConnectionState oldState, ConnectionState newState) {
		
	}

}
