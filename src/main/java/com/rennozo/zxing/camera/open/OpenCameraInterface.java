/*
 * Single-method hook that returns an opened Camera, leaving the choice of device to
 * implementations.
 */
package com.rennozo.zxing.camera.open;

import android.hardware.Camera;

/**
 * 获取照相机设备
 * 
 */
public interface OpenCameraInterface {

	public Camera open();

}
