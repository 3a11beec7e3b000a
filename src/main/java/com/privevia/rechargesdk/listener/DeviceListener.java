/*
 * Device-neutral operations shared by the Bluetooth and NFC helpers: card and device reads,
 * authentication setup and command transfer. Each one reports asynchronously through a CallBack,
 * except getRandom, initAuth and isEncry, which return directly. BaseDeviceManager implements this
 * interface with empty defaults, and each helper overrides the operations its device supports.
 */
package com.privevia.rechargesdk.listener;

import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import java.util.List;

public interface DeviceListener {

    /**
     * 获取文件信息
     * @param callBack
     */
    void getCardInformation(final CallBack<CardInfo_GuoBiao> callBack);

    /**
     * 读取设备信息
     * @param callBack
     */
    void getDeviceNo(final CallBack<String> callBack);


    /**
     * 获取随机数
     * @return
     */
    String getRandom();

    void initAuth();

    /**
     * 透传指令未经过内部指令解析，返回原始数据
     * @param cmd
     * @param callBack
     */
    void transChannelCommand(String cmd, final CallBack<String> callBack);

    /**
     * Sends a single PbocCmd over the chosen channel and command type and hands a PbocCmd to the
     * callback; the list overload does the same for a batch.
     */
    void transCommand(PbocCmd cmd, ChannelType serverRequestType, CmdType cmdType, final CallBack<PbocCmd> callBack);


    boolean isEncry();

    /**
     * Takes a TLV string rather than a PbocCmd and answers the callback with a string.
     */
    void transTLVCommand(String serverTlv, ChannelType channelType, CmdType cmdType, final CallBack<String> callBack);

    void getDevicePower(final CallBack<String> callBack);

    void getDeviceVersion(final CallBack<String> callBack);

    /**
     * 传递数据。
     * @param cmds
     * @param channelType
     * @param cmdType
     * @param callBack
     */
    void transCommand(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType, final CallBack<List<PbocCmd>> callBack);
}
