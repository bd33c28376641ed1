/*
 * Single-method callback through which a result, possibly null, is handed back.
 */
package com.dalmelia.dialog;

public interface ResultCallback {
	public void onResult(Object result);
}
