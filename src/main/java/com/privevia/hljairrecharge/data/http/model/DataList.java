package com.privevia.hljairrecharge.data.http.model;

/**
 * 列表数据的响应，同DataListModel
 */
public class DataList<T> extends DataListModel<T> {
}
