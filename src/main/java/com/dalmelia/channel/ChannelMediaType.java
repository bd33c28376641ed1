/*
 * Package-private enum of three media kinds, with no fields or behaviour.
 */
package com.dalmelia.channel;

enum ChannelMediaType {
	SELFIE,
	VIDEO,
	MIX
}
