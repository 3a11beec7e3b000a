/* Stand-in for PictureSelector 2.x (com.luck.picture.lib; 2.x is not served on Maven Central, and its camera and gallery need a device). The stand-in shows no picture grid, so it calls nothing on the engine. */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
