/*
 * Groups feature entries of type IndexFeaturesDataBean under a category name; both are set once in
 * the constructor and only read afterwards, and the list reference is stored as given.
 */
package com.privevia.hljairrecharge.data.bean;

import java.util.List;

public class FunctionCategory {

    private String categoryName;
    private List<IndexFeaturesDataBean> modules;

    public FunctionCategory(String categoryName, List<IndexFeaturesDataBean> modules) {
        this.categoryName = categoryName;
        this.modules = modules;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<IndexFeaturesDataBean> getModules() {
        return modules;
    }
}
