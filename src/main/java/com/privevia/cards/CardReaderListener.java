package com.privevia.cards;

import android.nfc.tech.IsoDep;

import java.util.List;

/**
 * Card events the NFC readers report to their owner.
 */
public interface CardReaderListener {

    void OnException(int code, Exception e);

    void OnCardConnected(boolean connected);

    void OnOpenCard(IsoDep tech, String account);

    void OnReadCard(IsoDep tech, NfcCard nfcCard);

    void OnReadCardRecords(IsoDep tech, List<TradeRecord> records);
}
