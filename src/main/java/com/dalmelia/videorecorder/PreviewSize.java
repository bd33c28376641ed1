package com.dalmelia.videorecorder;

/**
 * A width and height in pixels: the box VideoRecorder lays the preview out in.
 */
class PreviewSize {
	final VideoRecorder owner;
	int width;
	int height;

	PreviewSize(VideoRecorder owner) {
		this.owner = owner;
	}
}
