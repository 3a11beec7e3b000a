/*
 * Supplies the BLE service, write and read characteristic UUIDs for one device type, reports
 * itself as initialised, ignores inner data, and builds no outgoing frames of its own, since
 * buildDataFrame returns null for any input.
 */
package com.privevia.btlib.Protocol;

import java.util.List;
import java.util.UUID;

public class JxProtocol extends BaseBleProtocol {
    //蓝牙UUID

    public static UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static UUID READ_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public JxProtocol(){
    }

    @Override
    public UUID getReadUuid() {
        return READ_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    public UUID getWriteUuid() {
        return WRITE_UUID;
    }

    @Override
    protected List<byte[]> buildDataFrame(byte[] sendData) {
        return null;
    }

    @Override
    public boolean isInitSuccess() {
        return true;
    }

    @Override
    public void handleInnerData(byte[] data) {

    }
}
