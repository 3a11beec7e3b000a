package com.privevia.rechargesdk.box;

import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import java.util.List;

/**
 * Request builders and response parsers for a box. Requests and responses are carried as hex
 * strings.
 */
public interface IBoxCommandListener {

    /**
     * Each parser takes one response frame as hex. The shown implementations log or swallow a
     * failed check rather than throw.
     */
    interface Operator {
        /**
         * 解析蓝牙设备号
         * @param recData
         * @return
         */
        String parseBoxDeviceNo(String recData);

        /**
         * 获取蓝牙当前剩余电量
         * @param recData
         * @return
         */
        long parsePower(String recData);

        /**
         * 解析蓝牙返回报文信息
         * @param recData
         * @return
         */
        List<PbocCmd> parseApdu(String recData,List<PbocCmd>cmd);
    }

    /**
     * Each method returns one ready-to-send request frame as hex. The shown implementations of
     * getEnableBoxKeep send only the low byte of the value.
     */
    interface Command {

        /**
         * 获取蓝牙设备号
         * @return
         */
        String getBoxDeviceNo();

        /**
         * 获取蓝牙设备版本信息
         * @return
         */
        String getDeviceVersion();

        /**
         * 蓝牙设备认证第一步
         * @return
         */
        String getDeviceAuth1();

        /**
         * 蓝牙设备认证第二部
         * @return
         */
        String getDeviceAuth2(byte[] unionAuth);

        /**
         * 开启蓝牙设备常电
         * @param pobcMoney 开启的常电时间
         * @return
         */
        String getEnableBoxKeep(int pobcMoney);

        /**
         * 初始化命令
         * @return
         */
        String getBoxInit();

        /**
         * 获取电池电量
         * @return
         */
        String getPower();

        /**
         * 转发报文到COS模块
         * @param channel 盲卡或明卡传输
         * @param cmd 命令
         * @return
         */
        String getCosChannel(CmdType channel,String cmd);

        /**
         * 封装指令
         * @param cmdList
         * @param channelType
         * @param cmdType
         * @return
         */
        String buildApdu(List<PbocCmd> cmdList, ChannelType channelType, CmdType cmdType);

        /**
         * 传输报文通道
         * @param cmd 命令
         * @param channelType 传输类型
         * @return
         */
        String getTransmit(String cmd,CmdType channelType);

        /**
         * 关闭蓝牙
         * @return
         */
        String closeBox();
    }
}
