/*
 * Wraps a single module name that is fixed at construction and only exposed through its getter.
 */
package com.privevia.hljairrecharge.data.bean;

public class FunctionModule {

    private String moduleName;

    public FunctionModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

}
