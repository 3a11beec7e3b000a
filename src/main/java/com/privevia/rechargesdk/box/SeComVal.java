/*
 * Mutable holder for a byte array and two flags, back and continueRun, set through the constructor
 * or the setters. The array reference is stored and returned as is, so later changes by the caller
 * show through. toString prints the bytes as signed decimal numbers.
 */
package com.privevia.rechargesdk.box;

import java.util.Arrays;

public class SeComVal {
    private byte[] data;
    private boolean back;
    private boolean continueRun;

    public SeComVal(byte[] data, boolean isBack, boolean isContinue) {
        this.data = data;
        this.back = isBack;
        this.continueRun = isContinue;
    }

    public SeComVal() {
    }

    public byte[] getData() {
        return data;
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

    public void setContinueRun(boolean continueRun) {
        this.continueRun = continueRun;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SeComVal{" +
                "data=" + Arrays.toString(data) +
                ", back=" + back +
                ", continueRun=" + continueRun +
                '}';
    }
}
