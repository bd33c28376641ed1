package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options (obfuscated name u). The app sets mode,
 * address wanted, coordinate type, product name and GPS; the stand-in keeps none of them.
 */
public class u {

	public void a(w mode) {
	}

	public void b(boolean needAddress) {
	}

	public void a(String coordinateType) {
	}

	public void c(String productName) {
	}

	public void a(boolean openGps) {
	}
}
