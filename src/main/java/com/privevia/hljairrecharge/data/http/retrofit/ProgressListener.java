package com.privevia.hljairrecharge.data.http.retrofit;

/**
 * 下载进度监听
 */
public interface ProgressListener {
    /**
     * 下载进度
     *
     * @param progress 当前进度
     * @param total    总进度
     * @param done       是否下载完成
     */
    void onProgress(long progress, long total, boolean done);
}
