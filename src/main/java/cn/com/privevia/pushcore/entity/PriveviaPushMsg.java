package cn.com.privevia.pushcore.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 透传消息（msg）或通知（title、content）
 */
public class PriveviaPushMsg implements Serializable {
    private final int notifyId;
    private final String title;
    private final String content;
    private final String msg;
    private final String extraMsg;
    private final HashMap<String, String> keyValue;

    public PriveviaPushMsg(int notifyId, String title, String content, String msg, String extraMsg, HashMap<String, String> keyValue) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.msg = msg;
        this.extraMsg = extraMsg;
        this.keyValue = keyValue;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public HashMap<String, String> getKeyValue() {
        return keyValue;
    }

    @Override
    public String toString() {
        return "PriveviaPushMsg{notifyId=" + notifyId + ", title=" + title + ", content=" + content + ", msg=" + msg
                + ", extraMsg=" + extraMsg + ", keyValue=" + keyValue + "}";
    }
}
