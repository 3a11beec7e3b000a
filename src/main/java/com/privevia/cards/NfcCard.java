package com.privevia.cards;

/**
 * A card read over NFC, as CardReaderListener.OnReadCard hands it on.
 */
public class NfcCard {
}
