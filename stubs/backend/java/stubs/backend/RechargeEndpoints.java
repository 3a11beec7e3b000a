/*
 * Backend stand-in part: card loads (圈存). The account balance of a card lives on its entry in cards
 * (accountBalance, fen); loads are kept in loads. apply checks the card's MAC1 (LoadKey) and answers
 * the CREDIT FOR LOAD with MAC2, confirm checks the card's TAC and moves the amount from the account
 * to the card; an applied load not yet confirmed is the card's open order (inspect), which apply with
 * its listNo issues again, or finishes (0xC9) when the card shows it was written. With a box the
 * commands and answers carry a MAC under the handshake's MAC key.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import stubs.backend.BackendStandIn.Call;
import stubs.device.LoadKey;

public class RechargeEndpoints {

    public static void register(BackendStandIn b) {
        b.handlers.put("recharge/cardBalance", call -> cardBalance(b, call));
        b.handlers.put("transfer/inspect", call -> inspect(b, call));
        b.handlers.put("transfer/apply", call -> apply(b, call));
        b.handlers.put("transfer/confirm", call -> confirm(b, call));
        b.handlers.putIfAbsent("card/query", call -> userCards(b, call));
    }

    private static JsonObject ownCard(BackendStandIn b, Call call) {
        JsonObject card = b.find("cards", "cardNo", String.valueOf(call.param("cardNo")));
        return card != null && call.user != null && card.get("userId").equals(call.user.get("userId")) ? card : null;
    }

    private static JsonObject openLoad(BackendStandIn b, String cardNo) {
        for (JsonElement e : b.state.getAsJsonArray("loads")) {
            JsonObject load = e.getAsJsonObject();
            if (load.get("cardNo").getAsString().equals(cardNo) && load.get("status").getAsString().equals("applied")) {
                return load;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The 8-byte MAC key of a box session, null without one. */
    private static byte[] macKey(BackendStandIn b, String sessionId) {
        JsonElement session = sessionId == null || sessionId.isEmpty() || !b.state.has("sessions") ? null : b.state.getAsJsonObject("sessions").get(sessionId);
        return session == null ? null : Arrays.copyOf(LoadKey.hex(session.getAsJsonObject().get("macKey").getAsString()), 8);
    }

    private static MockResponse userCards(BackendStandIn b, Call call) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.state.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (call.user != null && card.get("userId").equals(call.user.get("userId"))
                    && (call.param("cardType") == null || card.get("cardType").getAsString().equals(call.param("cardType")))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"cardNo", "cardState", "cusName", "endDate", "vehPlate", "vehPlateColor"}) {
                    item.add(field, card.get(field));
                }
                item.add("mobileNo", card.get("tel"));
                list.add(item);
            }
        }
        return b.ok(call, list);
    }

    private static MockResponse cardBalance(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call);
        if (card == null) {
            return b.fail(1401, "卡号不存在");
        }
        JsonObject module = new JsonObject();
        module.add("cardNo", card.get("cardNo"));
        module.addProperty("cardAccountState", card.has("accountState") ? card.get("accountState").getAsInt() : 0);
        module.add("cardBalance", card.get("accountBalance"));
        module.addProperty("sysTime", now());
        return b.ok(call, module);
    }

    private static MockResponse inspect(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call);
        if (card == null) {
            return b.fail(1401, "卡号不存在");
        }
        JsonObject load = openLoad(b, card.get("cardNo").getAsString()), module = new JsonObject();
        module.add("cardNo", card.get("cardNo"));
        if (load != null) {
            module.add("listNo", load.get("listNo"));
            module.add("money", load.get("amount"));
            module.add("rechargeWay", load.get("rechargeWay"));
            module.add("cardBalance", load.get("balance"));
        }
        return b.ok(call, module);
    }

    private static MockResponse apply(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call);
        if (card == null) {
            return b.fail(1401, "卡号不存在");
        }
        // the card's answers to PIN, INITIALIZE FOR LOAD (0, then the amount): balance, serial, version, algorithm, random, MAC1
        List<PbocCmd> replies = TlvUtil.parseRecvTLV(LoadKey.hex(call.param("instructions")));
        String init = LoadKey.hex(replies.get(replies.size() - 1).getReply()), terminal = b.state.get("terminalNo").getAsString();
        long amount = Long.parseLong(call.param("amount")), balance = Long.parseLong(init.substring(0, 8), 16);
        int serial = Integer.parseInt(init.substring(8, 12), 16);
        String fee = String.format("%08X", amount);
        byte[] sk = LoadKey.sessionKey(init.substring(16, 24), init.substring(8, 12));
        if (!init.endsWith("9000") || !LoadKey.mac1(sk, init.substring(0, 8), fee, terminal).equals(init.substring(24, 32))) {
            return b.fail(1402, "MAC1校验失败");
        }
        String sessionId = call.param("sessionId");
        byte[] macKey = macKey(b, sessionId);
        if (macKey == null && sessionId != null && !sessionId.isEmpty()) {
            return b.fail(1405, "会话已失效");
        }
        JsonObject load = openLoad(b, card.get("cardNo").getAsString());
        String listNo = call.param("listNo");
        if (listNo != null && !listNo.isEmpty()) {
            if (load == null || !load.get("listNo").getAsString().equals(listNo) || load.get("amount").getAsLong() != amount) {
                return b.fail(1406, "订单不存在");
            }
            if (serial > load.get("serial").getAsInt() && balance == load.get("balance").getAsLong() + amount) {
                finish(card, load);
                return b.fail(0xC9, "该订单已圈存成功");
            }
        } else if (load != null) {
            return b.fail(1403, "该卡存在一笔异常订单");
        } else if (card.get("accountBalance").getAsLong() < amount) {
            return b.fail(1404, "账户余额不足");
        } else {
            load = new JsonObject();
            load.addProperty("listNo", "Q" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + b.state.getAsJsonArray("loads").size());
            load.add("cardNo", card.get("cardNo"));
            load.addProperty("amount", amount);
            load.addProperty("rechargeWay", call.param("rechargeWay"));
            load.addProperty("status", "applied");
            load.addProperty("applyTime", now());
            b.state.getAsJsonArray("loads").add(load);
        }
        load.addProperty("balance", balance);
        load.addProperty("serial", serial);
        load.addProperty("random", init.substring(16, 24));
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String mac2 = LoadKey.mac2(sk, fee, terminal, dateTime);
        String credit = LoadKey.hex(TlvUtil.createSendTLV(Collections.singletonList(new PbocCmd(LoadKey.hex("805200000B" + dateTime + mac2 + "04"), true, false))));
        JsonObject module = new JsonObject();
        module.addProperty("instructions", credit);
        module.addProperty("respMac", macKey == null ? mac2 : LoadKey.mac(macKey, credit));
        module.add("listNo", load.get("listNo"));
        module.add("amount", load.get("amount"));
        module.add("rechargeWay", load.get("rechargeWay"));
        return b.ok(call, module);
    }

    private static MockResponse confirm(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call), load = card == null ? null : openLoad(b, card.get("cardNo").getAsString());
        if (load == null || !load.get("listNo").getAsString().equals(call.param("listNo"))) {
            return b.fail(1406, "订单不存在");
        }
        String data = call.param("instructions");
        byte[] macKey = macKey(b, call.param("sessionId"));
        if (macKey != null && !LoadKey.mac(macKey, data).equalsIgnoreCase(call.param("reqMac"))) {
            return b.fail(1407, "MAC校验失败");
        }
        // the card's answer to CREDIT FOR LOAD: TAC over the new balance, amount, 02, terminal
        String reply = LoadKey.hex(TlvUtil.parseRecvTLV(LoadKey.hex(data)).get(0).getReply());
        byte[] sk = LoadKey.sessionKey(load.get("random").getAsString(), String.format("%04X", load.get("serial").getAsInt()));
        String tac = LoadKey.mac(sk, String.format("%08X%08X02", load.get("balance").getAsLong() + load.get("amount").getAsLong(), load.get("amount").getAsLong())
                + b.state.get("terminalNo").getAsString());
        if (!reply.endsWith("9000") || !reply.startsWith(tac)) {
            return b.fail(1408, "TAC校验失败");
        }
        finish(card, load);
        JsonObject module = new JsonObject();
        module.add("listNo", load.get("listNo"));
        module.add("cardNo", load.get("cardNo"));
        module.add("tradeTime", load.get("tradeTime"));
        module.add("money", load.get("amount"));
        return b.ok(call, module);
    }

    /** The load is on the card: the amount leaves the account. */
    private static void finish(JsonObject card, JsonObject load) {
        long amount = load.get("amount").getAsLong();
        load.addProperty("status", "done");
        load.addProperty("tradeTime", now());
        card.addProperty("accountBalance", card.get("accountBalance").getAsLong() - amount);
        card.addProperty("cardBalance", load.get("balance").getAsLong() + amount);
    }
}
