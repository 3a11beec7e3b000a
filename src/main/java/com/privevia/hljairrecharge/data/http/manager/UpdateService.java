/*
 * Declares the version query as a GET to version/query relative to the client's base URL. It sends
 * userId and types as query parameters and returns the result wrapped in DataObjectModel.
 */
package com.privevia.hljairrecharge.data.http.manager;

import com.privevia.hljairrecharge.data.bean.ApkVersionInfo;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 检查App最新版本服务
 */
public interface UpdateService {
    @GET("version/query")
    Call<DataObjectModel<ApkVersionInfo>> checkApkNewVersion(@Query("userId") String userId, @Query("types") int types);
}
