/*
 * Stand-in for a SecNeo hardening helper of the bank SDK (vendor, native code, not on Maven Central):
 * install() loads the SDK's protected native code on a device; there is none to load on a JVM.
 */
package com.secneo.ccbFl;

import android.content.Context;

public class Helper {
    public static void install(Context context) {
    }
}
