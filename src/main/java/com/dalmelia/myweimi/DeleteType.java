/*
 * Selects which removal task the delete popup's OK button starts.
 */
package com.dalmelia.myweimi;

public enum DeleteType {
	DELETE_MY_FABU, DELETE_MY_LIKE, DELETE_MY_REPLY
}
