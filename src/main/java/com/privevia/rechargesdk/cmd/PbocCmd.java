/*
 * Holds one command entry: its bytes, the back and continueRun flags decoded from its flag byte,
 * and a reply set later. parseRecvTLV fills cmd, back and continueRun, and packInstructionsResp
 * reads back and reply. Getters and setters hand over the same array objects without copying them.
 */
package com.privevia.rechargesdk.cmd;

import java.util.Arrays;

public class PbocCmd {
    private byte[] cmd;
    private boolean back;
    private boolean continueRun;
    private byte[] reply;

    public byte[] getCmd() {
        return cmd;
    }

    public byte[] getReply() {
        return reply;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isContinueRun() {
        return continueRun;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public void setContinueRun(boolean continueRun) {
        this.continueRun = continueRun;
    }

    public void setReply(byte[] reply) {
        this.reply = reply;
    }

    public PbocCmd() {

    }

    @Override
    public String toString() {
        return "PbocCmd{" +
                "cmd=" + Arrays.toString(cmd) +
                ", back=" + back +
                ", continueRun=" + continueRun +
                ", reply=" + Arrays.toString(reply) +
                '}';
    }

    /**
     * Leaves reply null.
     */
    public PbocCmd(byte[] cmd, boolean back, boolean continueRun) {
        this.cmd = cmd;
        this.back = back;
        this.continueRun = continueRun;
    }
}
