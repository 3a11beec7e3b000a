/*
 * Declares a streaming GET whose path is the given file path, resolved against the base URL of the
 * service built from it.
 */
package com.privevia.hljairrecharge.data.http.manager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

import okhttp3.ResponseBody;

/**
 * 文件下载
 */
public interface FileDownloadService {

    @Streaming
    @GET("{version}")
    Call<ResponseBody> downloadAPK(@Path("version") String filePath);
}
