package com.dalmelia.connection;

import android.content.Context;

/**
 * Holds the single shared {@link Connection}.
 *
 */
public class ConnectionManager {
	
	private static final ConnectionManager instance = new ConnectionManager();
	private static Connection connection = null;
 	private static final Object lock = "_lock";
	
	private ConnectionManager() {
		
	}
	
	public static ConnectionManager getInstance() {
		return instance;
	}
	
	/**
	 * Returns the shared connection. A new one is created when none exists or the
	 * current one is not connected; otherwise the existing one is authenticated again.
	 * @param aContext 
	 * @param aMobileNum 
	 * @param access_token 
	 * @param packetListener
	 *            the listener for packets.
	 * @return the shared connection.
	 */
	public Connection getConnection(Context aContext, String aMobileNum, String access_token,
			ConnectionListener packetListener) {
		if (aContext == null 
				|| aMobileNum == null 
				|| aMobileNum.length()== 0 
				|| packetListener == null 
				|| access_token == null 
				|| access_token.length() == 0) {
			throw new IllegalArgumentException("getConnection invalid arguments detected!!!");
		}
		synchronized(lock){
		boolean createNew = false;
		if (connection == null || !connection.isConnected()) {
			if(connection != null)
				connection.close();
			
			connection = new ConnectionManager2(aContext, aMobileNum, access_token, packetListener);
			
			createNew = true;
		}
		//如果当前是已存在的connection的话，就直接执行认证
		if(!createNew){
			connection.authenticate(aMobileNum, access_token);
		}
		}
		return connection;
	}
}
