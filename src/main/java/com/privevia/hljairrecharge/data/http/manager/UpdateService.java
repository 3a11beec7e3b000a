package com.privevia.hljairrecharge.data.http.manager;

import com.privevia.hljairrecharge.data.bean.ApkVersionInfo;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;

import f.a0.t;

/**
 * 检查App最新版本服务
 */
public interface UpdateService {
    @f.a0.f_2("version/query")
    f.d_2<DataObjectModel<ApkVersionInfo>> checkApkNewVersion(@t("userId") String userId, @t("types") int types);
}
