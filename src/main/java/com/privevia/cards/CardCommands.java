package com.privevia.cards;

/**
 * The APDUs the app sends to an ETC user card, as hex.
 */
public class CardCommands {

    /** SELECT MF 3F00. */
    public static String selectCardCommand() {
        return "00A40000023F00";
    }

    /** SELECT the ETC application ADF 1001. */
    public static String selectApplicationCommand() {
        return "00A40000021001";
    }

    /** READ BINARY of the card issuer file 0015 under the MF. */
    public static String readOriginal0015Command() {
        return "00B0950032";
    }

    /** READ BINARY of the issuer file 0015 of the application. */
    public static String read0015Command() {
        return "00B0950032";
    }

    /** READ BINARY of the holder file 0016. */
    public static String read0016Command() {
        return "00B0960037";
    }

    /** GET BALANCE of the electronic purse (file 0002). */
    public static String read0002Command() {
        return "805C000204";
    }

    /** READ RECORD number index of the trade record file 0018. */
    public static String readTradeRecordCommand(byte index) {
        return String.format("00B2%02XC417", index & 0xFF);
    }

    /** VERIFY PIN with the PIN given as hex. */
    public static String verifyPinCommand(String pin) {
        return String.format("00200000%02X", pin.length() / 2) + pin;
    }

    public static String verifyPasswordCommand(byte[] pin) {
        return verifyPinCommand(BaseUtil.bytesToHexString(pin));
    }

    /** INITIALIZE FOR LOAD of fee (fen) with key 01 at the terminal. */
    public static String initializeForLoadCommand(byte[] terminalNo, int fee) {
        return "805000020B01" + String.format("%08X", fee) + BaseUtil.bytesToHexString(terminalNo) + "10";
    }

    /** INITIALIZE FOR LOAD sent first, with amount 0, to read the card's counter and balance. */
    public static String initializeForRechargeCommand(byte[] terminalNo, int fee) {
        return initializeForLoadCommand(terminalNo, fee);
    }
}
