package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location mode (obfuscated name w).
 */
public enum w {
	Battery_Saving
}
