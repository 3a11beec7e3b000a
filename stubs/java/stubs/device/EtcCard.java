package stubs.device;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Stand-in for an ETC user card (an ISO-DEP / PBOC CPU card; a device, can't be had on a JVM).
 * Keeps its own files (MF 0015 issuer, 0016 holder; application 1001 with 0015, the purse and the
 * 0018 trade records), a PIN and a load key (LoadKey), and answers the APDUs the app sends:
 * SELECT, READ BINARY (by SFI), GET BALANCE, READ RECORD, VERIFY, INITIALIZE FOR LOAD,
 * CREDIT FOR LOAD, GET CHALLENGE and UPDATE BINARY of 0015/0016 with a MAC under ISSUE_KEY.
 * ShadowCardIsoDep passes it what IsoDep.transceive sends; BoxStandIn holds one.
 */
public class EtcCard {

    /** The card in the phone's NFC field; null when none (a transceive then loses the tag). */
    public static EtcCard inField;

    /** The key (DES) of the card's MACed file updates (online issue). */
    public static final byte[] ISSUE_KEY = Arrays.copyOfRange(LoadKey.KEY, 8, 16);

    public long balance;
    public int onlineSerial = 5;
    public int pinTries = 3;
    /** The card leaves the NFC field when the next CREDIT FOR LOAD reaches it, unwritten (a torn load). */
    public boolean leavesAtCredit;
    private final byte[] pin = "123456".getBytes();
    private final byte[] mf0015;
    private final byte[] f0016 = new byte[55];
    public final List<byte[]> records = new ArrayList<>();
    private boolean inApp, pinOk;
    private String pending; // amount + terminal + random of an initialised load
    private byte[] sessionKey;
    private String challenge;

    /** A stored-value card of network networkNo (4 digits) and card number cardNo (16 digits). */
    public EtcCard(String networkNo, String cardNo, long balance) {
        Charset gbk = Charset.forName("GBK");
        mf0015 = LoadKey.hex("0102030405060708" + "1640" + networkNo + cardNo + "20200101" + "20300101"
                + String.format("%-24s", "").replace(' ', '0') + "000001" + "00000000000000");
        byte[] plate = "黑A12345".getBytes(gbk);
        System.arraycopy(plate, 0, mf0015, 28, plate.length);
        byte[] name = "张三".getBytes(gbk);
        System.arraycopy(name, 0, f0016, 1, name.length);
        byte[] id = "230102199001011234".getBytes();
        System.arraycopy(id, 0, f0016, 21, id.length);
        this.balance = balance;
    }

    /** Brings this card into the phone's NFC field: the adapter's reader finds it as an ISO-DEP tag. */
    public void present(NfcAdapter adapter) {
        inField = this;
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}), ClassParameter.from(int[].class, new int[]{3}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        ((ShadowNfcAdapter) Shadow.extract(adapter)).dispatchTagDiscovered(tag);
    }

    /** Adds a 0018 record (newest first) of a purchase of amount fen. */
    public void addRecord(int serial, long amount) {
        records.add(0, LoadKey.hex(String.format("%04X000000%08X06", serial, amount) + "012345678901" + "20240102" + "030405"));
    }

    private static byte[] sw(String hex) {
        return LoadKey.hex(hex);
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        return r;
    }

    public byte[] transceive(byte[] apdu) {
        String a = LoadKey.hex(apdu);
        String head = a.substring(0, 4);
        int p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        switch (head) {
            case "00A4":
                String fid = a.substring(10, 14);
                if (fid.equals("3F00") || fid.equals("1001")) {
                    inApp = fid.equals("1001");
                    pinOk = false;
                    return sw("9000");
                }
                return sw("6A82");
            case "00B0":
                byte[] file = p1 == 0x95 ? mf0015 : p1 == 0x96 && !inApp ? f0016 : null;
                if (file == null) return sw("6A82");
                int le = apdu[4] & 0xFF;
                return ok(Arrays.copyOfRange(file, p2, Math.min(file.length, p2 + (le == 0 ? 256 : le))));
            case "805C":
                return inApp ? ok(LoadKey.hex(String.format("%08X", balance))) : sw("6985");
            case "00B2":
                if (!inApp || (p2 >> 3) != 0x18) return sw("6A82");
                return p1 >= 1 && p1 <= records.size() ? ok(records.get(p1 - 1)) : sw("6A83");
            case "0020":
                if (pinTries == 0) return sw("6983");
                if (Arrays.equals(Arrays.copyOfRange(apdu, 5, apdu.length), pin)) {
                    pinTries = 3;
                    pinOk = true;
                    return sw("9000");
                }
                return sw("63C" + --pinTries);
            case "8050":
                if (!inApp || !pinOk) return sw("6982");
                String random = String.format("%08X", (int) (Math.random() * Integer.MAX_VALUE));
                String serial = String.format("%04X", onlineSerial), bal = String.format("%08X", balance);
                pending = a.substring(12, 32) + random;
                sessionKey = LoadKey.sessionKey(random, serial);
                String mac1 = LoadKey.mac1(sessionKey, bal, a.substring(12, 20), a.substring(20, 32));
                return ok(LoadKey.hex(bal + serial + "0102" + random + mac1));
            case "8052":
                if (pending == null) return sw("6985");
                String amount = pending.substring(0, 8), terminal = pending.substring(8, 20);
                pending = null;
                if (!LoadKey.mac2(sessionKey, amount, terminal, a.substring(10, 24)).equals(a.substring(24, 32))) {
                    return sw("9302");
                }
                balance += Long.parseLong(amount, 16);
                onlineSerial++;
                return ok(LoadKey.hex(LoadKey.mac(sessionKey, String.format("%08X", balance) + amount + "02" + terminal)));
            case "0084":
                challenge = String.format("%08X", (int) (Math.random() * Integer.MAX_VALUE));
                return ok(LoadKey.hex(challenge));
            case "04D6":
                int lc = apdu[4] & 0xFF;
                byte[] target = p1 == 0x95 ? mf0015 : p1 == 0x96 && !inApp ? f0016 : null;
                if (target == null) return sw("6A82");
                if (challenge == null || !a.substring(10 + 2 * lc - 8).equals(LoadKey.mac(ISSUE_KEY, challenge + a.substring(0, 2 * lc + 2)))) return sw("6988");
                challenge = null;
                System.arraycopy(apdu, 5, target, p2, lc - 4);
                return sw("9000");
            default:
                return sw("6D00");
        }
    }
}
