/*
 * Backend stand-in part: the OBU area (online issue and activation, drop-activate, card-sign product orders).
 * An order of "orders" (seed-obu.json) carries its online-issue state too: listNo, bussType, orgCode, the plate,
 * the card and OBU it issues (cardNo, serialNumber) and next, the step checkAndGetOrder hands the app
 * (0 write from card 0016 on, 3 OBU vehicle file, 4 OBU system file, 99 done). Write instructions are the
 * card's/OBU's update APDUs MACed over the device's random with EtcCard.ISSUE_KEY / BoxStandIn.OBU_KEY;
 * SMS codes are kept in issueSms by tel.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import stubs.backend.BackendStandIn.Call;
import stubs.device.BoxStandIn;
import stubs.device.EtcCard;
import stubs.device.LoadKey;

public class ObuEndpoints {
    private static final Charset GBK = Charset.forName("GBK");
    private final BackendStandIn b;

    private ObuEndpoints(BackendStandIn b) {
        this.b = b;
    }

    public static void register(BackendStandIn b) {
        ObuEndpoints o = new ObuEndpoints(b);
        if (!b.state.has("issueSms")) {
            b.state.add("issueSms", new JsonObject());
        }
        b.handlers.put("onlineIssue/checkAndGetOrder", o::checkAndGetOrder);
        b.handlers.put("onlineIssue/sendSms", c -> o.sendSms(c, c.param("tel")));
        b.handlers.put("onlineIssue/verifySms", c -> o.verify(c, c.param("tel")) ? b.ok(c, null) : b.fail(1202, "验证码错误"));
        b.handlers.put("cardObuDropActivate/checkDropActivate", c -> o.dropped(c) == null ? b.fail(1201, "未查询到该车辆的激活订单")
                : b.ok(c, o.dropped(c).get("tel")));
        b.handlers.put("cardObuDropActivate/sendSms", c -> o.dropped(c) == null ? b.fail(1201, "未查询到该车辆的激活订单")
                : o.sendSms(c, o.dropped(c).get("tel").getAsString()));
        b.handlers.put("cardObuDropActivate/verifySms", o::dropVerify);
        b.handlers.put("onlineIssue/getWrite0016", c -> o.card(c, "04D69601", o.padded(o.order(c).get("custName"), 20)));
        b.handlers.put("onlineIssue/getWrite0015", c -> o.card(c, "04D6951C", o.padded(o.order(c).get("plateNumber"), 12)
                + String.format("%02X%02X%02X", o.order(c).get("userType").getAsInt(), o.order(c).get("plateColor").getAsInt(), o.order(c).get("vehicleType").getAsInt())));
        b.handlers.put("onlineIssue/writeCardSuccess", c -> o.step(c, "3"));
        b.handlers.put("onlineIssue/getWriteVehicle", c -> o.obu(c, "04D60000", o.vehicleFile(o.order(c))));
        b.handlers.put("onlineIssue/getWriteSystem", c -> o.obu(c, "04D6811A", "01"));
        b.handlers.put("onlineIssue/writeObuSuccess", c -> o.step(c, "99"));
        b.handlers.put("onlineIssue/registerExpandOrder", c -> o.step(c, "0"));
        b.handlers.put("cardObuDropActivate/getObuDropActivateCmd", c -> o.obu(c, "04D6811A", "01"));
        b.handlers.put("cardObuDropActivate/dropActivateSuccess", c -> o.step(c, "99"));
        b.handlers.put("b2bni/obuActivation/carDecrypt", o::carDecrypt);
        b.handlers.put("onlineIssue/uploadPic", o::uploadPic);
        b.handlers.put("prod/order/list", o::orderList);
        b.handlers.put("prod/order/detail", c -> o.withId(c) == null ? b.fail(1203, "订单不存在") : b.ok(c, o.withId(c)));
        b.handlers.put("prod/order/userupdate", c -> o.set(c, o.withId(c), "applyStatus", c.param("orderStatus")));
        b.handlers.put("cardIssue/submit", c -> o.set(c, o.owned(c), "ativationStatus", "1"));
        b.handlers.put("prodOrder/refund", o::refund);
        b.handlers.put("cardIssue/modifyInvoice", o::modifyInvoice);
        b.handlers.put("cardIssue/queryUserInfo", c -> o.pick(c, "tel", "idType", "idNo", "custName", "address", "custType"));
        b.handlers.put("cardIssue/queryVehicleInfo", c -> o.pick(c, "orderNo", "plateNumber", "plateColor", "usageType", "vehicleType",
                "vehicleSpecificInformation", "vehicleEngineNumber", "vin", "vehicleLong", "vehicleWidth", "vehicleHeight", "vehicleAxles", "vehicleWheels"));
    }

    private JsonObject order(Call c) {
        return b.find("orders", "listNo", c.param("listNo"));
    }

    private JsonObject withId(Call c) {
        return b.find("orders", "id", c.param("orderId"));
    }

    private JsonObject owned(Call c) {
        JsonObject order = b.find("orders", "orderNo", c.param("orderNo"));
        return order != null && c.user != null && order.get("userId").equals(c.user.get("userId")) ? order : null;
    }

    /** The order of the user's plate and colour for business type bussType. */
    private JsonObject byPlate(Call c, String bussType) {
        for (JsonElement e : b.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("listNo") && bussType.equals(order.get("bussType").getAsString()) && c.user != null
                    && order.get("userId").equals(c.user.get("userId")) && order.get("plateNumber").getAsString().equals(c.param("vehiclePlate"))
                    && order.get("plateColor").getAsString().equals(c.param("vehiclePlateColor"))) {
                return order;
            }
        }
        return null;
    }

    private JsonObject dropped(Call c) {
        return byPlate(c, "3");
    }

    private MockResponse checkAndGetOrder(Call c) throws Exception {
        JsonObject order = byPlate(c, c.param("bussType"));
        if (order == null) {
            return b.fail(1201, "未查询到该车牌的发行订单");
        }
        JsonObject m = new JsonObject();
        for (String f : new String[]{"cardNo", "listNo", "tel", "orgCode", "serialNumber", "repairType"}) {
            m.add(f, order.get(f));
        }
        m.addProperty("channel", c.param("channel"));
        m.add("vehiclePlate", order.get("plateNumber"));
        m.add("vehiclePlateColor", order.get("plateColor"));
        m.add("nextInterface", order.get("next"));
        return b.ok(c, m);
    }

    private MockResponse sendSms(Call c, String tel) throws Exception {
        b.sendCode("issueSms", tel);
        return b.ok(c, null);
    }

    private boolean verify(Call c, String tel) {
        JsonObject codes = b.state.getAsJsonObject("issueSms");
        boolean ok = codes.has(tel) && codes.get(tel).getAsString().equals(c.param("securityCode"));
        if (ok) {
            codes.remove(tel);
        }
        return ok;
    }

    private MockResponse dropVerify(Call c) throws Exception {
        JsonObject order = dropped(c);
        if (order == null || !verify(c, order.get("tel").getAsString())) {
            return b.fail(1202, "验证码错误");
        }
        JsonObject m = new JsonObject();
        m.add("channel", order.get("orgCode"));
        m.add("bussType", order.get("bussType"));
        m.add("listNo", order.get("listNo"));
        m.add("vehiclePlate", order.get("plateNumber"));
        m.add("vehiclePlateColor", order.get("plateColor"));
        m.add("serialNumber", order.get("serialNumber"));
        m.add("faceCardNum", order.get("cardNo"));
        m.add("tel", order.get("tel"));
        return b.ok(c, m);
    }

    private String padded(JsonElement text, int length) {
        return LoadKey.hex(Arrays.copyOf(text.getAsString().getBytes(GBK), length));
    }

    /** An update APDU (header p1 p2, then lc) of data, its MAC over random | APDU under key. */
    private MockResponse write(Call c, byte[] key, String head, String data) throws Exception {
        String apdu = head + String.format("%02X", data.length() / 2 + 4) + data;
        JsonObject m = new JsonObject();
        m.addProperty("instructions", apdu);
        m.addProperty("mac", LoadKey.mac(key, c.param("random") + apdu));
        m.addProperty("listNo", c.param("listNo"));
        return b.ok(c, m);
    }

    private MockResponse card(Call c, String head, String data) throws Exception {
        JsonObject order = order(c);
        if (order == null || !order.get("cardNo").getAsString().equals(c.param("cardNo"))) {
            return b.fail(1204, "卡号与订单不符");
        }
        return write(c, EtcCard.ISSUE_KEY, head, data);
    }

    private MockResponse obu(Call c, String head, String data) throws Exception {
        JsonObject order = order(c);
        if (order == null || !order.get("serialNumber").getAsString().equals(c.param("serialNumber"))) {
            return b.fail(1205, "OBU与订单不符");
        }
        return write(c, BoxStandIn.OBU_KEY, head, data);
    }

    /** Vehicle file: plate 12 | colour 2 | class | use | length 2 | width | height (dm) | wheels | axles | 5 | spec 16 | engine no 16. */
    private String vehicleFile(JsonObject o) {
        return padded(o.get("plateNumber"), 12) + String.format("%04X%02X%02X%04X%02X%02X%02X%02X", o.get("plateColor").getAsInt(),
                o.get("vehicleType").getAsInt(), o.get("usageType").getAsInt(), o.get("vehicleLong").getAsInt(), o.get("vehicleWidth").getAsInt(),
                o.get("vehicleHeight").getAsInt(), o.get("vehicleWheels").getAsInt(), o.get("vehicleAxles").getAsInt())
                + "0000000000" + padded(o.get("vehicleSpecificInformation"), 16) + padded(o.get("vehicleEngineNumber"), 16);
    }

    /** Moves the order to the next step; 99 also marks the card-sign order activated. */
    private MockResponse step(Call c, String next) throws Exception {
        JsonObject order = order(c);
        if (order == null) {
            return b.fail(1203, "订单不存在");
        }
        order.addProperty("next", next);
        if (next.equals("99")) {
            order.addProperty("ativationStatus", "3");
            order.addProperty("ativationApprDt", "2026-12-16 10:00:00");
        }
        return b.ok(c, null);
    }

    private MockResponse carDecrypt(Call c) throws Exception {
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BoxStandIn.OBU_KEY, "DES"));
        byte[] plain = des.doFinal(LoadKey.hex(c.param("content")));
        byte[] v = Arrays.copyOfRange(plain, 9, 9 + (plain[8] & 0xFF));
        String plate = new String(v, 0, 12, GBK).replace("\0", "");
        if (plate.isEmpty()) {
            return b.fail(1206, "OBU未写入车辆信息");
        }
        JsonObject m = new JsonObject();
        m.addProperty("plateNumber", plate);
        m.addProperty("plateColor", (v[12] & 0xFF) << 8 | v[13] & 0xFF);
        m.addProperty("vehicleType", v[14] & 0xFF);
        m.addProperty("usageType", v[15] & 0xFF);
        m.addProperty("vehicleLong", (v[16] & 0xFF) << 8 | v[17] & 0xFF);
        m.addProperty("vehicleWidth", v[18] & 0xFF);
        m.addProperty("vehicleHeight", v[19] & 0xFF);
        m.addProperty("vehicleWheels", v[20] & 0xFF);
        m.addProperty("vehicleAxles", v[21] & 0xFF);
        m.addProperty("vehicleSpecificInformation", new String(v, 27, 16, GBK).replace("\0", ""));
        m.addProperty("vehicleEngineNumber", new String(v, 43, 16, GBK).replace("\0", ""));
        m.addProperty("serialNo", c.param("serialNo"));
        return b.ok(c, m);
    }

    private MockResponse uploadPic(Call c) throws Exception {
        JsonObject order = order(c);
        if (order == null || c.param("picData") == null || c.param("picData").isEmpty()) {
            return b.fail(1207, "照片上传失败");
        }
        b.uploads.put(c.param("listNo") + "/pic", Base64.getMimeDecoder().decode(c.param("picData")));
        return b.ok(c, null);
    }

    private MockResponse orderList(Call c) throws Exception {
        JsonArray mine = new JsonArray();
        for (JsonElement e : b.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("listNo") && o.get("userId").getAsString().equals(c.param("userId")) && o.get("prodType").getAsInt() == Integer.parseInt(c.param("prodType"))) {
                mine.add(o);
            }
        }
        int num = Integer.parseInt(c.param("pageNum")), size = Integer.parseInt(c.param("pageSize"));
        JsonArray record = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(mine.size(), num * size); i++) {
            record.add(mine.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", mine.size());
        JsonObject m = new JsonObject();
        m.add("page", page);
        m.add("record", record);
        return b.ok(c, m);
    }

    private MockResponse set(Call c, JsonObject order, String field, String value) throws Exception {
        if (order == null) {
            return b.fail(1203, "订单不存在");
        }
        order.addProperty(field, value);
        return b.ok(c, null);
    }

    private MockResponse refund(Call c) throws Exception {
        JsonObject order = owned(c);
        if (order == null || order.get("refundInd").getAsInt() != 0) {
            return b.fail(1208, "该订单不能退款");
        }
        order.addProperty("refundInd", 1);
        JsonObject m = new JsonObject();
        m.addProperty("refundNo", "R" + order.get("orderNo").getAsString());
        m.add("payOrg", order.get("payType"));
        m.addProperty("amount", order.get("payAmount").getAsString());
        m.addProperty("status", "SUCCESS");
        return b.ok(c, m);
    }

    private MockResponse modifyInvoice(Call c) throws Exception {
        JsonObject order = owned(c);
        if (order == null) {
            return b.fail(1203, "订单不存在");
        }
        for (String f : new String[]{"receiveAddress", "receiveArea", "receiveName", "receiveTel"}) {
            order.addProperty(f, c.param(f));
        }
        return b.ok(c, null);
    }

    private MockResponse pick(Call c, String... fields) throws Exception {
        JsonObject order = owned(c);
        if (order == null) {
            return b.fail(1203, "订单不存在");
        }
        JsonObject m = new JsonObject();
        for (String f : fields) {
            m.add(f, order.get(f));
        }
        return b.ok(c, m);
    }
}
