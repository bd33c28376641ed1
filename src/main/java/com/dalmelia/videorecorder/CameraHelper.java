/*
 * Opens Android cameras by facing or id and reports their facing, sensor orientation and count
 * through the legacy android.hardware.Camera API. findCameraIdByFacing is the shared lookup: the
 * open and has methods call it, and they treat -1 as "none of that facing". Every open method
 * swallows any failure and returns null, so callers must null-check. getDisplayOrientation
 * combines the screen rotation with the sensor orientation to produce the value that
 * applyDisplayOrientation passes to Camera.setDisplayOrientation.
 */
package com.dalmelia.videorecorder;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {

	/**
	 * The context is accepted but not kept; the helper holds no state.
	 */
	public CameraHelper(Context context) {
	}
	
	public Camera openBackCamera() {
		Camera camera = null;
		try
		{
			// Any Throwable from Camera.open, including a camera that is busy or missing, ends in
			// a null return.
			camera = Camera.open(findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK)); // attempt to get first back-facing camera instance
		}
		catch (Throwable ignore)
		{
		}

		return camera;
	}
	
	public Camera openRearCamera()
	{
		Camera camera = null;
		try
		{
			camera = Camera.open(this.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK)); // attempt to get first back-facing camera instance
		}
		catch (Throwable ignore)
		{
		}

		return camera;
	}	
	
	public Camera openFrontCamera()
	{
		Camera camera = null;
		try
		{
			camera = Camera.open(this.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)); // attempt to get first front-facing camera instance
		}
		catch (Throwable e)
		{
			// do nothing
		}

		return camera;
	}
		
	public boolean hasFrontCamera() {
		return this.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT) != -1;
	}

	public boolean hasBackCamera() {
		return findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK) != -1;
	}

	public int getCameraCount()
	{
		return Camera.getNumberOfCameras();
	}

	/**
	 * Returns the lowest camera index whose facing matches, scanning from 0; one CameraInfo is
	 * reused across iterations.
	 */
	public int findCameraIdByFacing(int cameraFacingType)
	{
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);

			if (cameraInfo.facing == cameraFacingType) {
				return i;
			}
		}

		// -1 when no camera has the requested facing or the device reports zero cameras.
		return -1;
	}
	
	/**
	 * Converts the display rotation constant to degrees and then corrects for the sensor mounting.
	 */
	public int getDisplayOrientation(Activity activity, int cameraId) {
		WindowManager wm = activity.getWindowManager();
		int rotation = wm.getDefaultDisplay().getRotation();
		int screenDegrees = 0;
		
		switch (rotation) {
		case Surface.ROTATION_90:
			screenDegrees = 90;
			break;
		case Surface.ROTATION_180:
			screenDegrees = 180;
			break;
		case Surface.ROTATION_270:
			screenDegrees = 270;
			break;
		default:
			break;
		}
		
		CameraInfoHolder camInfo = new CameraInfoHolder();
		readCameraInfo(cameraId, camInfo);
		int cameraOrientation = camInfo.orientation;
		
		// Front cameras preview mirrored, so the angle is subtracted from 360. Example: sensor
		// 270, screen 0 gives (360 - 270) % 360 = 90.
		if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (cameraOrientation + screenDegrees) % 360) % 360;
		} else {
			// Back camera example: sensor 90, screen rotated 90 gives (90 - 90 + 360) % 360 = 0;
			// the added 360 keeps the result non-negative.
			return (cameraOrientation - screenDegrees + 360) % 360;
		}
	}
	
	public int getCameraOrientation(int cameraId) {		
		CameraInfoHolder cameraInfo = new CameraInfoHolder();
		readCameraInfo(cameraId,cameraInfo);
		
		return cameraInfo.orientation;
	}
	
	public Camera openCameraById(int id)
	{
		Camera camera = null;
		try
		{
			camera = Camera.open(id);
		}
		catch (Throwable ignore)
		{
		}

		return camera;
	}
	
	/**
	 * Copies only facing and orientation from the platform CameraInfo into the caller's holder.
	 */
	public void readCameraInfo(int cameraId, CameraInfoHolder outInfo)
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId,cameraInfo);
		
		outInfo.facing = cameraInfo.facing;
		outInfo.orientation = cameraInfo.orientation;
	}
	
	public boolean isFrontCamera(int cameraId)
	{
		CameraInfoHolder info = new CameraInfoHolder ();
		this.readCameraInfo(cameraId,info);
		
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}
	
	public void applyDisplayOrientation(Activity activity,int cameraId,Camera camera)
	{
		camera.setDisplayOrientation (this.getDisplayOrientation(activity, cameraId));
	}	
}
