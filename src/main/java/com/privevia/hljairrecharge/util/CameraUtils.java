/*
 * Probes whether the first camera can be used by opening it and then releasing it at once.
 */
package com.privevia.hljairrecharge.util;

import android.hardware.Camera;

/**
 * 摄像头是否可用
 */
public class CameraUtils {
    public static boolean isCameraAvailable(){
        boolean available = false;
        Camera mCamera = null;
        try{
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
            available = true;
        }catch (Exception e){
            //摄像头无法打开，视为不可用
        }
        // mCamera is non-null here, because available becomes true only after open returned.
        if (available) {
            mCamera.release();
        }
        return available;
    }
}
