/*
 * Callback contract that receives each log entry with its level and tag.
 */
package com.privevia.log;

public interface LogInfo {

    public void log(LogLevel logLevel, String tag, String content);
}
