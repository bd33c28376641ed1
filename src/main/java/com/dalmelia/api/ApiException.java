/*
 * Checked exception that carries an integer code and a message; the no-argument form keeps code
 * -100 and an empty message.
 */
package com.dalmelia.api;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1278411810783155307L;
	
	private int code = -100;
	private String message = "";
	
	public ApiException() {}
	
	public ApiException(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

}
