/*
 * Opens the device's first back-facing camera through the no-argument Camera.open().
 */
package com.rennozo.zxing.camera.open;

import android.hardware.Camera;

/**
 * 默认的打开照相机
 * 
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera open() {
		return Camera.open();
	}

}
