/*
 * Enumerates three channel kinds as enum constants: ICC, SE and AC.
 */
package com.privevia.rechargesdk.entity;

public enum ChannelType {
    ICC,
    SE,
    AC,
}
