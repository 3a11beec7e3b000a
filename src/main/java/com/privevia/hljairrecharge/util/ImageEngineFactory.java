/*
 * Hands the same ImageEngine, created once when the class loads, to every caller of createEngine.
 */
package com.privevia.hljairrecharge.util;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎，全应用共用一个
 */
public class ImageEngineFactory {
    private static final ImageEngine ENGINE = new ImageEngine() {
    };

    public static ImageEngine createEngine() {
        return ENGINE;
    }
}
