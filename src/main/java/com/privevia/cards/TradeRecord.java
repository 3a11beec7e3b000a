/*
 * Parses one 0018 trade record into its serial, amount, type, terminal and time, skips the
 * overdraft limit, and prints them.
 */
package com.privevia.cards;

/**
 * One record of the trade record file 0018: serial (2), overdraft limit (3), amount (4),
 * type (1), terminal (6), date (4), time (3).
 */
public class TradeRecord {

    private int serialNo;
    private long amount;
    private int tradeType;
    private String terminalNo;
    private String tradeTime;

    public void read0018(byte[] data) {
        String hex = BaseUtil.bytesToHexString(data);
        serialNo = Integer.parseInt(hex.substring(0, 4), 16);
        // Offsets count hex characters, two per byte, so characters 4 to 10 are the skipped
        // overdraft limit. For example, amount hex 00000064 gives 100. Data shorter than 23 bytes
        // makes substring throw.
        amount = Long.parseLong(hex.substring(10, 18), 16);
        tradeType = Integer.parseInt(hex.substring(18, 20), 16);
        terminalNo = hex.substring(20, 32);
        tradeTime = hex.substring(32, 46);
    }

    @Override
    public String toString() {
        return "TradeRecord{serialNo=" + serialNo + ", amount=" + amount + ", tradeType=" + tradeType
                + ", terminalNo=" + terminalNo + ", tradeTime=" + tradeTime + "}";
    }
}
