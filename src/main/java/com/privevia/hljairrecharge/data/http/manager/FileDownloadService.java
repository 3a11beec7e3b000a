package com.privevia.hljairrecharge.data.http.manager;

import f.a0.s;
import f.a0.w;

import okhttp3.ResponseBody;

/**
 * 文件下载
 */
public interface FileDownloadService {

    @w
    @f.a0.f_2("{version}")
    f.d_2<ResponseBody> downloadAPK(@s("version") String filePath);
}
