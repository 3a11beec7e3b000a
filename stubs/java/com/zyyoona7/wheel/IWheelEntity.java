/* Stand-in for WheelView (com.zyyoona7, not served): the item interface whose text a wheel shows. */
package com.zyyoona7.wheel;

public interface IWheelEntity {
    String getWheelText();
}
