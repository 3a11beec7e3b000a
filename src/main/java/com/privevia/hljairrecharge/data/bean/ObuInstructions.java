package com.privevia.hljairrecharge.data.bean;

/**
 * obu卡片指令
 */

public class ObuInstructions {

    /**
     * fileData
     */
    private String fileData;
    /**
     * mac
     */
    private String mac;

    /**
     * getter method
     *
     * @see #fileData
     */
    public String getFileData() {
        // fileData and mac are stored as given. Nothing here checks that mac belongs to fileData.
        return this.fileData;
    }

    /**
     * getter method
     *
     * @see #mac
     */
    public String getMac() {
        return this.mac;
    }

    /**
     * setter method
     *
     * @param fileData
     * @see #fileData
     */
    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    /**
     * setter method
     *
     * @param mac
     * @see #mac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Prints both fields; unset ones show as "null".
     */
    @Override
    public String toString() {
        return "ObuInstructions{" +
                "fileData='" + fileData + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
