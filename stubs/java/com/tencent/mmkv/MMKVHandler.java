/*
 * Stand-in for the MMKV library (native, can't run on a JVM): the error/log handler, with the
 * names the project overrides (b = CRC check fail, d = file length error).
 */
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic b(String mmapID);

    MMKVRecoverStrategic d(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
