/*
 * Reads a whole file from a local path and returns its bytes Base64-encoded, either bare or
 * prefixed as a JPEG data URI. Both methods return null for a null or empty path, and also when
 * opening or reading fails. Both close the stream in finally.
 */
package com.privevia.hljairrecharge.util;

import android.text.TextUtils;
import android.util.Base64;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 代表希望将二进制数据作为文本保存或传输（例如，用于将二进制数据包含在 XML 中）。
 * 本机端路径将图片转为二进制数据再转为Base64
 * 图片的格式也可同数据库格式一致——data:image/jpeg;base64,
 * 在网页端可直接显示。
 */
public class ImageBase64Utils {
    public static String fileToBase64String(String path){
        if (TextUtils.isEmpty(path)){
            return null;
        }else {
            FileInputStream fis = null;
            String base64 = null;
            try {
                /**转为流**/
                fis = new FileInputStream(path);
                /**调用 available 可估算出读取的数据量**/
                byte[] buffer = new byte[fis.available()];
                /**将字节读入指定的缓冲区**/
                fis.read(buffer);
                /**转变**/
                base64 = Base64.encodeToString(buffer,Base64.DEFAULT);
                // The logged length includes those newlines.
                LogUtil.e("图片转换后大小" + base64.length());
            } catch (IOException e) {
                LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
            } finally {
                // fis stays null if the constructor threw, so only a stream that was opened is
                // closed.
                if (fis != null){
                    try {
                        /**关闭**/
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    }
                }
            }
            return base64;
        }
    }


    public static String fileToBase64DataUri(String path){
        if (TextUtils.isEmpty(path)){
            return null;
        }else {
            FileInputStream fis = null;
            String base64Uri = null;
            try {
                /**转为流**/
                fis = new FileInputStream(path);
                /**调用 available 可估算出读取的数据量**/
                byte[] buffer = new byte[fis.available()];
                /**将字节读入指定的缓冲区**/
                fis.read(buffer);
                /**转变**/
                base64Uri = "data:image/jpeg;base64," + Base64.encodeToString(buffer,Base64.DEFAULT);
            } catch (IOException e) {
                LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
            } finally {
                if (fis != null){
                    try {
                        /**关闭**/
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    }
                }
            }
            return base64Uri;
        }
    }
}
