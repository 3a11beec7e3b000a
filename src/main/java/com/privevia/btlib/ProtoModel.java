package com.privevia.btlib;

/**
 * Frame head of WxProtocol: magic number, version, total length, command id and sequence.
 */
public class ProtoModel {
    public byte magicNumber;
    public byte version;
    public int length;
    public int cmdId;
    public int seq;
}
