package com.privevia.hljairrecharge.data.http.manager;

import android.os.Handler;

import com.privevia.hljairrecharge.data.http.retrofit.HttpClientFactory;

import f.d_2;
import f.f_2;

import okhttp3.ResponseBody;

/**
 * 文件下载管理类
 */
public class FileDownloader {
    private FileDownloadService downloadService;

    public FileDownloader(Handler progressHandler, String baseUrl) {
        this.downloadService = HttpClientFactory.createProgressService(FileDownloadService.class, baseUrl, false, progressHandler);
    }

    public void downloadApk(String filePath, f_2<ResponseBody> callback) {
        d_2<ResponseBody> apkCall = downloadService.downloadAPK(filePath);
        apkCall.a(callback);
    }
}
