package com.privevia.cards;

import android.nfc.tech.IsoDep;

import java.util.ArrayList;
import java.util.List;

/**
 * PIN check and trade-record reading on a connected IsoDep card.
 */
public class CardOperator {

    private final IsoDep isoDep;
    private final List<TradeRecord> records = new ArrayList<>();

    public CardOperator(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    private String send(String apdu) throws Exception {
        return BaseUtil.bytesToHexString(isoDep.transceive(BaseUtil.hexStringToBytes(apdu)));
    }

    /** 0 when the PIN is right, 1 when it is wrong (63Cx), 2 when it is locked (6983), -1 else. */
    public int verify(byte[] pin) throws Exception {
        send(CardCommands.selectApplicationCommand());
        String sw = send(CardCommands.verifyPasswordCommand(pin));
        if (sw.endsWith("9000")) {
            return 0;
        }
        if (sw.startsWith("63c")) {
            return 1;
        }
        return sw.equals("6983") ? 2 : -1;
    }

    /** Reads records 1..count of 0018 until one is missing; empty (all 00/FF) ones are left out. */
    public void readRecords(int count) throws Exception {
        records.clear();
        for (int i = 1; i <= count; i++) {
            String reply = send(CardCommands.readTradeRecordCommand((byte) i));
            if (!reply.endsWith("9000")) {
                break;
            }
            String data = reply.substring(0, reply.length() - 4);
            if (!data.matches("[f]+") && !data.matches("[0]+")) {
                TradeRecord record = new TradeRecord();
                record.read0018(BaseUtil.hexStringToBytes(data));
                records.add(record);
            }
        }
    }

    public List<TradeRecord> getRecords() {
        return records;
    }

    /** Whether the card still answers: its ETC application can be selected. */
    public boolean checkCard() throws Exception {
        return send(CardCommands.selectApplicationCommand()).endsWith("9000");
    }
}
