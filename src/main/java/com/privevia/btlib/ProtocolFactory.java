package com.privevia.btlib;

import com.privevia.btlib.Protocol.BaseBleProtocol;
import com.privevia.btlib.Protocol.GdNewProtocol;
import com.privevia.btlib.Protocol.GdProtocol;
import com.privevia.btlib.Protocol.JxOldProtocol;
import com.privevia.btlib.Protocol.WxProtocol;
import com.privevia.rechargesdk.box.BaseBoxCommand;
import com.privevia.rechargesdk.box.GdBoxCommand;

import java.util.List;
import java.util.UUID;

/**
 * Picks the frame protocol from the GATT services a box offers, and the box command set.
 */
public class ProtocolFactory {

    public static BaseBleProtocol createProtocol(List<UUID> uuids) {
        for (UUID uuid : uuids) {
            if (uuid.equals(GdProtocol.SERVICE_UUID)) {
                return new GdProtocol();
            }
            if (uuid.equals(GdNewProtocol.SERVICE_UUID)) {
                return new GdNewProtocol();
            }
            if (uuid.equals(WxProtocol.SERVICE_UUID)) {
                return new WxProtocol();
            }
            if (uuid.equals(JxOldProtocol.SERVICE_UUID)) {
                return new JxOldProtocol();
            }
        }
        return null;
    }

    public static BaseBoxCommand createBaseBoxCommand() {
        return new GdBoxCommand();
    }
}
