/*
 * Has no fields and only three private methods, each with an empty body.
 */
package com.dalmelia.miyou.main;

public class PlaceholderHelper {

	private void stubOne() {}

	private void stubTwo() {}

	private void stubThree() {}
}
