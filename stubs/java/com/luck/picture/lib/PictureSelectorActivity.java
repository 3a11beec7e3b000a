/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib; 2.x is not served on Maven Central, and its camera and gallery need a device).
 * The picker's screen: answers at once with the picture file handed to it in the system property
 * "pictureselector.picture" (by a test or the start command), or cancels when none was handed.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("pictureselector.picture");
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            if (getIntent().getBooleanExtra("compress", false)) media.setCompressPath(path);
            setResult(RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        }
        finish();
    }
}
