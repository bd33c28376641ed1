package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (obfuscated name g): a() receives a location,
 * b() a point of interest.
 */
public interface g {

	void a(BDLocation location);

	void b(BDLocation location);
}
