/*
 * Serializable holder for an integer-keyed map; the getter and setter pass the same map instance,
 * and serializing it requires serializable values.
 */
package com.dalmelia.api;

import java.io.Serializable;
import java.util.HashMap;

public class ExtraBundle implements Serializable {
	private static final long serialVersionUID = 1024L;
	private HashMap<Integer, Object> extras;

	public HashMap<Integer, Object> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<Integer, Object> extras) {
		this.extras = extras;
	}
}
