package com.privevia.hljairrecharge.data.bean;

/**
 * 我的消息模块消息记录信息
 */

public class MessageInfo {

    /**
     * id
     */
    private String id;
    /**
     * types
     */
    private int types;
    /**
     * context
     */
    private String context;
    /**
     * noticeTime
     */
    private String noticeTime;
    /**
     * status
     */
    private int status;

    /**
     * getter method
     *
     * @see #context
     */
    public String getContext() {
        // Stored as given; nothing here trims the text or checks it for null.
        return this.context;
    }

    /**
     * getter method
     *
     * @see #id
     */
    public String getId() {
        return this.id;
    }

    /**
     * getter method
     *
     * @see #noticeTime
     */
    public String getNoticeTime() {
        return this.noticeTime;
    }

    /**
     * getter method
     *
     * @see #status
     */
    public int getStatus() {
        // status is a plain int, so it reads 0 when never set and cannot be told apart from a real
        // 0.
        return this.status;
    }

    /**
     * getter method
     *
     * @see #types
     */
    public int getTypes() {
        // types behaves the same way: it reads 0 when absent.
        return this.types;
    }

    /**
     * setter method
     *
     * @param context
     * @see #context
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * setter method
     *
     * @param id
     * @see #id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * setter method
     *
     * @param noticeTime
     * @see #noticeTime
     */
    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    /**
     * setter method
     *
     * @param status
     * @see #status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * setter method
     *
     * @param types
     * @see #types
     */
    public void setTypes(int types) {
        this.types = types;
    }

    /**
     * The text ends with a space and a newline, so lists of messages log one entry per line.
     */
    @Override
    public String toString() {
        return "MessageInfo{" +
                "id='" + id + '\'' +
                ", types=" + types +
                ", context='" + context + '\'' +
                ", noticeTime='" + noticeTime + '\'' +
                ", status=" + status +
                "} \n";
    }
}
