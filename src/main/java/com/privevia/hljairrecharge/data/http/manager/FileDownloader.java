/*
 * Downloads a file asynchronously. The constructor passes the base URL and a progress Handler to
 * HttpClientFactory.createProgressService. downloadApk enqueues one request per call and delivers
 * the ResponseBody to the supplied Callback.
 */
package com.privevia.hljairrecharge.data.http.manager;

import android.os.Handler;

import com.privevia.hljairrecharge.data.http.retrofit.HttpClientFactory;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

/**
 * 文件下载管理类
 */
public class FileDownloader {
    private FileDownloadService downloadService;

    public FileDownloader(Handler progressHandler, String baseUrl) {
        this.downloadService = HttpClientFactory.createProgressService(FileDownloadService.class, baseUrl, false, progressHandler);
    }

    public void downloadApk(String filePath, Callback<ResponseBody> callback) {
        Call<ResponseBody> apkCall = downloadService.downloadAPK(filePath);
        apkCall.enqueue(callback);
    }
}
