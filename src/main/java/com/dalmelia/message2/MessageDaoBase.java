/*
 * Base class of MessageDao with a private database version constant.
 */
package com.dalmelia.message2;

public class MessageDaoBase {
	// 数据库版本号
	private static final int DB_VERSION = 101;

	public MessageDaoBase(){
		
	}
}
