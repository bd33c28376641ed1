/*
 * Integer operation codes; Logger tags uploaded log chunks with CODE_UPLOAD.
 */
package com.dalmelia.connection;

public class ResultCodes {

	/**
	 * 未设置操作码
	 */
	public static final int CODE_NONE = 0;
	
	public static final int CODE_PROGRESS = 100;
	
	public static final int CODE_OK = 200;
	
	public static final int CODE_UPLOAD = 201;
}
