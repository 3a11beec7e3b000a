package stubs.device;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

/*
 * Stand-in part: Robolectric shadow of IsoDep.transceive that hands the APDU to the stand-in card
 * in the field (EtcCard.inField); with no card the tag is lost (as when the card leaves at a credit).
 */
@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowIsoDep {

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        EtcCard card = EtcCard.inField;
        if (card != null && card.leavesAtCredit && data[1] == 0x52) {
            card.leavesAtCredit = false;
            EtcCard.inField = card = null;
        }
        if (card == null) {
            throw new TagLostException("Tag was lost.");
        }
        return card.transceive(data);
    }
}
