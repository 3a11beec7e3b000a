/* Stand-in for the MMKV library (native, can't run on a JVM): its log levels. */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
