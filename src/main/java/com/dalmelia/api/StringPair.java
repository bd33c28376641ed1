/*
 * Name and value pair whose fields start as empty strings rather than null.
 */
package com.dalmelia.api;

public class StringPair {
	public String name;
	public String value;

	public StringPair() {
		this.name = "";
		this.value = "";
	}
}
