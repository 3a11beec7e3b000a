/* Stand-in for PictureSelector 2.x (com.luck.picture.lib; 2.x is not served on Maven Central, and its camera and gallery need a device). */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
