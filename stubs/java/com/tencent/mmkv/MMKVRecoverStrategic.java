/* Stand-in for the MMKV library (native, can't run on a JVM): what to do with a store that fails to load. */
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
