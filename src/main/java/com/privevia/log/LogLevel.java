package com.privevia.log;

/**
 * 初始化，基础流程日志，错误抛出的异常
 * LEVEL_VERBOSE
 * jar交互日志
 * LEVEL_DEBUG
 * SDK内部逻辑流程日志
 * LEVEL_INFO
 * jar内部等级较高的warning或者可以自行处理的异常，例如通讯，没有权限
 * LEVEL_WARNING
 * sdk内部等级较高等error日志
 * LEVEL_ERROR
 * 不归类日志
 * LEVEL_EXTRA
 */
public enum LogLevel {
    /**
     * Reordering these constants changes their ordinal values and any comparison built on them.
     */
    LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_EXTRA
}
