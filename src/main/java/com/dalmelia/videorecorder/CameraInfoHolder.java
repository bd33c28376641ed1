package com.dalmelia.videorecorder;

/**
 * The facing and sensor orientation of one camera, as CameraHelper.readCameraInfo fills them.
 */
public class CameraInfoHolder {
	public int facing;
	public int orientation;
}
