/* Stand-in for WheelPicker 1.x (com.zyyoona7 wheel / picker; not served on Maven Central). */
package com.zyyoona7.wheel;

/** An item that gives the wheel its own text. */
public interface IWheelEntity {
    String getWheelText();
}
