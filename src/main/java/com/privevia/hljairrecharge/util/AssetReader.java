/*
 * Loads a text file from the app's assets into one string.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAssetFile(Context context,String filePath){
        StringBuilder sb=new StringBuilder();

        AssetManager am=context.getAssets();
        try (BufferedReader br=new BufferedReader(new InputStreamReader(am.open(filePath)))) {
            String readLine;
            while((readLine=br.readLine())!=null){
                // readLine strips line terminators and none are added back, so lines are joined
                // with no separator; "a\nb" yields "ab".
                sb.append(readLine);
            }
        } catch (IOException e) {
            // On an open or read error, the text read so far is returned. It is empty if the file
            // could not be opened.
            LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return sb.toString();
    }
}
