package stubs.device;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * Stand-in part: the load key of the stand-in ETC cards and the PBOC load MACs, shared by the card
 * (stubs.device.EtcCard) and the backend stand-in that authorises loads; its first half is also the
 * device key of the stand-in box (BoxStandIn.OBU_KEY: handshake sign, session key MACs). Session key = 3DES of
 * random(4) | online serial(2) | 8000 under the load key; MAC = DES CBC-MAC (ISO 9797-1 M2 padding).
 */
public class LoadKey {

    public static final byte[] KEY = hex("5354414E44494E2D4C4F41442D4B4559");

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static byte[] crypt(String alg, byte[] key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance(alg + "/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] sessionKey(String random, String onlineSerial) {
        byte[] k24 = new byte[24];
        System.arraycopy(KEY, 0, k24, 0, 16);
        System.arraycopy(KEY, 0, k24, 16, 8);
        return crypt("DESede", k24, hex(random + onlineSerial + "8000"));
    }

    public static String mac(byte[] sessionKey, String dataHex) {
        byte[] data = hex(dataHex + "80");
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte[] block = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= padded[i + j];
            block = crypt("DES", sessionKey, block);
        }
        return hex(block).substring(0, 8);
    }

    /** MAC1: balance(4) | amount(4) | 02 | terminal(6). */
    public static String mac1(byte[] sk, String balance, String amount, String terminal) {
        return mac(sk, balance + amount + "02" + terminal);
    }

    /** A box's handshake sign (128 bytes) over its number and random1: DES under the key's first half. */
    public static String deviceSign(String deviceNo, String random1) {
        return hex(crypt("DES", java.util.Arrays.copyOf(KEY, 8), hex(String.format("%-256s", deviceNo + random1).replace(' ', '0'))));
    }

    /** MAC2: amount(4) | 02 | terminal(6) | date(4) | time(3). */
    public static String mac2(byte[] sk, String amount, String terminal, String dateTime) {
        return mac(sk, amount + "02" + terminal + dateTime);
    }
}
