/*
 * Reuses GdProtocol's framing with a fixed 14-byte frame payload, so setMaxFrameDataLen does not
 * affect it.
 */
package com.privevia.btlib.Protocol;

/**
 * description：贵州蓝牙老协议
 *
 */
public class GuiZhouOldProtocol extends GdProtocol {


    /* 本连接最大帧长 */
    public static final int MAX_FRAME_DATA_LEN = 14;


    @Override
    protected int getMaxFrameDataLen() {
        return MAX_FRAME_DATA_LEN;
    }
}
