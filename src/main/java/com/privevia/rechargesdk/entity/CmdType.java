/*
 * Enumerates the two command kinds, CIPHER and PLAIN, as enum constants.
 */
package com.privevia.rechargesdk.entity;

public enum CmdType {
    CIPHER,
    PLAIN, // 明文
}
