/*
 * The three outcome kinds that Resource tags its results with.
 */
package com.privevia.hljairrecharge.data.bean;

public enum Status {
    SUCCESS,
    ERROR,
    FAILURE
}
