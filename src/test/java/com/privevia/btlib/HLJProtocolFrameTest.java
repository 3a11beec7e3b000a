/*
 * Feeds raw frames to HLJProtocol.recvProtoProcess and records, as hex, what reaches
 * onRecvAllDataSuccess. Both frames start with 33 01 80 02 90 00 and differ only in the last byte.
 * When that byte is the BCC that getHexBCC computes over the bytes after 33, only the payload 9000
 * is expected out; a frame ending in 00 delivers nothing.
 */
package com.privevia.btlib;

import static org.junit.Assert.assertEquals;


import com.privevia.btlib.Protocol.HLJProtocol;
import com.privevia.btlib.listener.BtServiceCallBackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HLJProtocolFrameTest {

    private final List<String> received = new ArrayList<>();

    /**
     * A new protocol per test keeps buffered bytes from one frame out of the next.
     */
    private HLJProtocol protocol() {
        HLJProtocol p = new HLJProtocol();
        p.init(new BtServiceCallBackListener() {
            public void onRecvAllDataSuccess(byte[] d) { received.add(DataUtils.bytesToHexString(d)); }
            public void onRecvDataSuccess(byte[] d) { }
            public void onWriteCharacteristic(byte[] d) { }
            public void onWriteCharacteristics(List<byte[]> d) { }
            public void onWriteCharacteristicss(List<List<byte[]>> d) { }
        });
        return p;
    }

    @Test
    public void frameWithRightBccIsDelivered() {
        // The check byte is computed rather than written out, so the frame stays right if the BCC
        // rule changes.
        protocol().recvProtoProcess(DataUtils.hexStringToBytes("330180029000" + BoxCommandUtil.getHexBCC(DataUtils.hexStringToBytes("0180029000"))));
        assertEquals(List.of("9000"), received);
    }

    @Test
    public void frameWithBadBccIsRefused() {
        // Same frame as above, with 00 in place of the computed check byte.
        protocol().recvProtoProcess(DataUtils.hexStringToBytes("33018002900000"));
        assertEquals(List.of(), received);
    }
}
