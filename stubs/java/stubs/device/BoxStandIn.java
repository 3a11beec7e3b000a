package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;

/*
 * Stand-in for a Bluetooth card box with an OBU (a device, can't be had on a JVM). Switched on, it
 * advertises service FF15 (found by a scan through Robolectric's ShadowBluetoothLeScanner), accepts a
 * GATT connection (ShadowBluetoothDevice) with service FF15: write FF01, notify FF02. ShadowBoxGatt
 * hands it the frames written to FF01 (33 | pkg | frames left, 0x80 on the first | len | data | BCC);
 * it answers each request with frames of the same shape notified on FF02. Requests (type byte first;
 * an answer is type + 0x10 | status | length, low byte first | data, laid out as the app reads them):
 * 80 init, 81 device channel (C0 number, C1 version, C2 power), 82 COS channel (a send TLV run on the
 * card in the slot, an EtcCard; 11 = the server's TLV with a MAC under the session MAC key, answered
 * likewise), 84 handshake (C0: number, random1, LoadKey.deviceSign, algorithm; C1: the backend's
 * work and MAC keys, MACed under OBU_KEY, random2 and SHA-256 of number + random1 + random2), A5 keep link, A7 OBU ESAM APDUs (system info 3F00/EF01, vehicle file
 * DF01/EF01 read enciphered, updates with a MAC, both under OBU_KEY), A8.
 */
public class BoxStandIn {

    public static final String ADDRESS = "C0:FF:EE:00:00:01", NAME = "ETCBOX01";
    static final UUID SERVICE = UUID.fromString("0000FF15-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000FF01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000FF02-0000-1000-8000-00805f9b34fb");

    /** The OBU's key (DES) for its enciphered reads and MACed updates. */
    public static final byte[] OBU_KEY = Arrays.copyOf(LoadKey.KEY, 8);

    /** The box switched on near the phone; null when none. */
    public static BoxStandIn inRange;

    public EtcCard card;
    /** Status byte of every answer (0 = success). */
    public int status;
    /** The link drops at the next request, unanswered. */
    public boolean dropLink;
    public final byte[] systemInfo, vehicle;
    private BluetoothGatt gatt;
    private String buffer = "", dir = "3F00", random, random1;
    private byte[] macKey;

    private BoxStandIn(EtcCard card) {
        this.card = card;
        Charset gbk = Charset.forName("GBK");
        systemInfo = Arrays.copyOf(LoadKey.hex(LoadKey.hex("黑龙".getBytes(gbk)) + "23010001" + "0102"
                + "2301190000000042" + "20200101" + "20300101" + "01"), 99);
        vehicle = Arrays.copyOf("黑A12345".getBytes(gbk), 79);
    }

    /** Switches a box with card in its slot on: the phone's Bluetooth (on) finds and connects it. */
    public static BoxStandIn switchOn(EtcCard card) {
        BoxStandIn box = inRange = new BoxStandIn(card);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(g -> {
            box.gatt = g;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
            service.addCharacteristic(notify);
            ShadowBluetoothGatt shadowGatt = Shadow.extract(g);
            shadowGatt.addDiscoverableService(service);
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(ADDRESS));
        });
        byte[] name = NAME.getBytes();
        byte[] adv = LoadKey.hex("020106" + "030315FF" + String.format("%02X09", name.length + 1) + LoadKey.hex(name));
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, adv));
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, record, -60, System.nanoTime()));
        return box;
    }

    /** A frame the phone wrote to FF01. */
    synchronized void receive(BluetoothGattCallback callback, byte[] f) {
        if (dropLink) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
            return;
        }
        byte bcc = 0;
        for (int i = 1; i < f.length - 1; i++) bcc ^= f[i];
        if (f[0] != 0x33 || bcc != f[f.length - 1]) return;
        buffer += LoadKey.hex(Arrays.copyOfRange(f, 4, 4 + (f[3] & 0xFF)));
        if ((f[2] & 0x7F) != 0) return;
        byte[] answer = answer(LoadKey.hex(buffer));
        buffer = "";
        BluetoothGattCharacteristic notify = gatt.getService(SERVICE).getCharacteristic(NOTIFY);
        int frames = (answer.length + 94) / 95;
        for (int i = 0; i < frames; i++) {
            int len = Math.min(95, answer.length - i * 95);
            byte[] frame = new byte[len + 5];
            frame[0] = 0x33;
            frame[1] = f[1];
            frame[2] = (byte) ((frames - 1 - i) | (i == 0 ? 0x80 : 0));
            frame[3] = (byte) len;
            System.arraycopy(answer, i * 95, frame, 4, len);
            for (int j = 1; j < len + 4; j++) frame[len + 4] ^= frame[j];
            notify.setValue(frame);
            callback.onCharacteristicChanged(gatt, notify);
        }
    }

    private byte[] reply(int type, String data) {
        int len = data.length() / 2;
        return LoadKey.hex(String.format("%02X%02X%02X%02X", type + 0x10, status, len & 0xFF, len >> 8) + data);
    }

    private byte[] answer(byte[] req) {
        int type = req[0] & 0xFF;
        switch (type) {
            case 0x80:
                return reply(type, "64");
            case 0x81:
                String sub = String.format("%02X", req[3]);
                return reply(type, sub.equals("C0") ? "C0" + LoadKey.hex("2301000012345678".getBytes())
                        : sub.equals("C1") ? LoadKey.hex("10".getBytes()) : sub.equals("C2") ? "C255" : "");
            case 0x82:
                if (card == null) return LoadKey.hex("9202000000");
                boolean cipher = req[1] == 0x11;
                String in = LoadKey.hex(Arrays.copyOfRange(req, 4, req.length)), tlv = cipher ? in.substring(0, in.length() - 8) : in;
                if (cipher && (macKey == null || !LoadKey.mac(macKey, tlv).equals(in.substring(tlv.length())))) return LoadKey.hex("9201000000");
                // the TLV by its own length: a plain load command carries the server's MAC after it
                byte[] t = LoadKey.hex(tlv);
                int n = t[1] & 0xFF, head = 2;
                if (n > 0x80) {
                    head += n & 0x7F;
                    n = 0;
                    for (int i = 2; i < head; i++) n = n << 8 | (t[i] & 0xFF);
                }
                List<PbocCmd> cmds = TlvUtil.parseSendTLV(Arrays.copyOf(t, Math.min(t.length, head + n)));
                for (PbocCmd cmd : cmds) cmd.setReply(card.transceive(cmd.getCmd()));
                String rec = LoadKey.hex(TlvUtil.createRecTLV(cmds));
                return reply(type, String.format("%02X", req[1]) + rec + (cipher ? LoadKey.mac(macKey, rec) : ""));
            case 0x84:
                String deviceNo = "2301000012345678";
                if (req[3] == (byte) 0xC0) {
                    random1 = String.format("%08X%08X", (int) (Math.random() * Integer.MAX_VALUE), (int) (Math.random() * Integer.MAX_VALUE));
                    return reply(type, "C0" + deviceNo + random1 + LoadKey.deviceSign(deviceNo, random1) + "01");
                }
                String d = LoadKey.hex(Arrays.copyOfRange(req, 4, req.length));
                try {
                    String sign = LoadKey.hex(java.security.MessageDigest.getInstance("SHA-256").digest((deviceNo + random1 + d.substring(80, 96)).getBytes()));
                    if (LoadKey.mac(OBU_KEY, d.substring(0, 32)).equals(d.substring(32, 40)) && LoadKey.mac(OBU_KEY, d.substring(40, 72)).equals(d.substring(72, 80))
                            && sign.equalsIgnoreCase(d.substring(96))) {
                        macKey = LoadKey.hex(d.substring(40, 56));
                        return reply(type, "C1");
                    }
                } catch (java.security.NoSuchAlgorithmException | IndexOutOfBoundsException e) {
                    // refused below
                }
                return LoadKey.hex("94010000");
            case 0xA7:
                String r = LoadKey.hex(esam(Arrays.copyOfRange(req, 4, req.length)));
                return reply(type, String.format("%02X0000%04X", req[1], r.length() / 2) + r);
            case 0xA5:
            case 0xA8:
                return reply(type, "");
            default:
                return LoadKey.hex(String.format("%02XFF0000", type + 0x10));
        }
    }

    /** The OBU's ESAM. */
    private byte[] esam(byte[] apdu) {
        String a = LoadKey.hex(apdu), sw = "9000";
        switch (a.substring(0, 4)) {
            case "00A4":
                String fid = a.substring(10, 14);
                if (!fid.equals("3F00") && !fid.equals("DF01") && !fid.equals("EF01")) return LoadKey.hex("6A82");
                dir = fid.equals("EF01") ? dir : fid;
                return LoadKey.hex(sw);
            case "00B0":
                return LoadKey.hex(LoadKey.hex(Arrays.copyOf(systemInfo, apdu[4] & 0xFF)) + sw);
            case "0084":
                random = String.format("%08X", (int) (Math.random() * Integer.MAX_VALUE));
                return LoadKey.hex(random + sw);
            case "00B4":
                if (!dir.equals("DF01")) return LoadKey.hex("6A82");
                byte[] plain = LoadKey.hex(a.substring(10, 26) + String.format("%02X", apdu[13]) + LoadKey.hex(Arrays.copyOf(vehicle, apdu[13] & 0xFF)) + "80");
                return LoadKey.hex(LoadKey.hex(LoadKey.crypt("DES", OBU_KEY, Arrays.copyOf(plain, (plain.length + 7) / 8 * 8))) + sw);
            case "04D6":
                int lc = apdu[4] & 0xFF;
                String mac = a.substring(10 + 2 * lc - 8, 10 + 2 * lc);
                if (random == null || !mac.equals(LoadKey.mac(OBU_KEY, random + a.substring(0, 2 * lc + 2)))) return LoadKey.hex("6988");
                random = null;
                byte[] file = (apdu[2] & 0xFF) == 0x81 ? systemInfo : vehicle;
                System.arraycopy(apdu, 5, file, apdu[3] & 0xFF, lc - 4);
                return LoadKey.hex(sw);
            default:
                return LoadKey.hex("6D00");
        }
    }
}
