package com.dalmelia.connection;

public abstract interface ConnectionListener {
	public abstract void onStateChanged(ConnectionState oldState, ConnectionState newState);
	public abstract void onPacket(String messageUUID, String username, int cmd, long length, long sequence, long timestamp, byte[] data);
	public abstract void onError(String message);
	/**
	 * 进度值跟踪
	 * @param operation 	涉及的请求
	 * @param process 		已处理进度
	 * @param total 		总共需要处理进度 
	 */
	public abstract void onProgress(int operation, long process, long total);
}
