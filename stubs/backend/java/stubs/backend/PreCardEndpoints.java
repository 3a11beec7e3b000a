/*
 * Backend stand-in part: prepaid-card (预存) recharges and the payment of H5 orders. A recharge order
 * (preRecharges, fields as PreCardRechargeCheckResponse reads them) is paid at once from the card's
 * refundable money (preRefunds, payOrg "0") or stays unpaid (state -1) until the bank behind its page
 * (qrUrl) pays it (state 0). A paid order waits for its load: transfer/apply checks the card's MAC1
 * (LoadKey) and answers CREDIT FOR LOAD with MAC2, transfer/confirm checks the TAC and closes the order
 * (state 1); an order whose load reached the card (online serial moved on) is closed when verify or
 * apply meets it. prodOrder/orderPay opens a UnionPay (tnNo) or WeChat payment for an order of orders;
 * the order stays unpaid until the payment channel pays it (payments).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import stubs.backend.BackendStandIn.Call;
import stubs.device.LoadKey;

public class PreCardEndpoints {

    public static void register(BackendStandIn b) {
        b.handlers.put("preStorageCard/refund/query", call -> {
            JsonObject card = ownCard(b, call);
            return card == null ? b.fail(1501, "卡号不存在") : b.ok(call, new JsonPrimitive(refund(b, card)));
        });
        b.handlers.put("preStorageCard/recharge/apply", call -> apply(b, call));
        b.handlers.put("preStorageCard/recharge/getResult", call -> {
            JsonObject order = b.find("preRecharges", "listNoToFixed", call.param("orderNo"));
            if (order == null || ownCard(b, call, order.get("faceCardNum").getAsString()) == null) {
                return b.fail(1504, "订单不存在");
            }
            if (order.get("state").getAsInt() < 0) {
                return b.fail(1505, "订单未支付");
            }
            JsonObject module = new JsonObject();
            module.addProperty("orderStatus", order.get("state").getAsString());
            module.addProperty("prestoreBalance", order.has("prestoreBalance") ? order.get("prestoreBalance").getAsString() : "");
            module.add("cardNo", order.get("faceCardNum"));
            return b.ok(call, module);
        });
        b.handlers.put("preStorageCard/recharge/verify", call -> {
            JsonObject card = ownCard(b, call);
            if (card == null) {
                return b.fail(1501, "卡号不存在");
            }
            JsonObject order = paidOrder(b, card, null);
            if (order != null && order.has("serial") && Integer.parseInt(call.param("onlineTradeNo"), 16) > order.get("serial").getAsInt()) {
                close(order);
                order = null;
            }
            return b.ok(call, order == null ? new JsonObject() : order);
        });
        b.handlers.put("preStorageCard/recharge/verifyList", call -> {
            // an empty list asks about the caller's own cards
            List<String> cardNos = Arrays.asList(call.param("cardNoList").split(","));
            JsonArray pending = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("preRecharges")) {
                String cardNo = e.getAsJsonObject().get("faceCardNum").getAsString();
                boolean asked = call.param("cardNoList").isEmpty() ? ownCard(b, call, cardNo) != null : cardNos.contains(cardNo);
                if (asked && e.getAsJsonObject().get("state").getAsInt() == 0) {
                    pending.add(e);
                }
            }
            return b.ok(call, pending);
        });
        b.handlers.put("preStorageCard/transfer/apply", call -> transferApply(b, call));
        b.handlers.put("preStorageCard/transfer/confirm", call -> confirm(b, call));
        b.handlers.put("prodOrder/orderPay", call -> orderPay(b, call));
    }

    private static JsonObject ownCard(BackendStandIn b, Call call) {
        return ownCard(b, call, String.valueOf(call.param("cardNo")));
    }

    private static JsonObject ownCard(BackendStandIn b, Call call, String cardNo) {
        JsonObject card = b.find("cards", "cardNo", cardNo);
        return card != null && call.user != null && card.get("userId").equals(call.user.get("userId")) ? card : null;
    }

    private static long refund(BackendStandIn b, JsonObject card) {
        JsonObject refunds = b.state.getAsJsonObject("preRefunds");
        String cardNo = card.get("cardNo").getAsString();
        return refunds.has(cardNo) ? refunds.get(cardNo).getAsLong() : 0;
    }

    /** The card's paid order waiting for its load (listNo, when given, must be its number). */
    private static JsonObject paidOrder(BackendStandIn b, JsonObject card, String listNo) {
        for (JsonElement e : b.state.getAsJsonArray("preRecharges")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("faceCardNum").equals(card.get("cardNo")) && order.get("state").getAsInt() == 0
                    && (listNo == null || listNo.isEmpty() || order.get("listNoToFixed").getAsString().equals(listNo))) {
                return order;
            }
        }
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static MockResponse apply(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call);
        if (card == null) {
            return b.fail(1501, "卡号不存在");
        }
        if (paidOrder(b, card, null) != null) {
            return b.fail(6001, "该卡存在待圈存订单");
        }
        long money = Long.parseLong(call.param("money"));
        boolean fromRefund = "0".equals(call.param("payOrg"));
        if (money <= 0) {
            return b.fail(1502, "充值金额有误");
        }
        if (fromRefund && refund(b, card) < money) {
            return b.fail(1503, "可用余额不足");
        }
        if (fromRefund) {
            b.state.getAsJsonObject("preRefunds").addProperty(card.get("cardNo").getAsString(), refund(b, card) - money);
        }
        JsonObject order = new JsonObject();
        order.addProperty("listNoToFixed", "Y" + now("yyyyMMddHHmmss") + b.state.getAsJsonArray("preRecharges").size());
        order.add("faceCardNum", card.get("cardNo"));
        order.addProperty("moneyToFixed", money);
        order.addProperty("payMethod", fromRefund ? 1 : 2);
        order.addProperty("payOrg", call.param("payOrg"));
        order.addProperty("state", fromRefund ? 0 : -1);
        b.state.getAsJsonArray("preRecharges").add(order);
        JsonObject module = new JsonObject();
        module.add("orderNo", order.get("listNoToFixed"));
        module.addProperty("pwdFree", 0);
        if (!fromRefund) {
            module.addProperty("qrUrl", b.state.get("bankPayPage").getAsString() + "?orderNo=" + order.get("listNoToFixed").getAsString());
        }
        return b.ok(call, module);
    }

    private static MockResponse transferApply(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call), order = card == null ? null : paidOrder(b, card, call.param("listNo"));
        if (order == null) {
            return b.fail(1506, "订单不存在或未支付");
        }
        long amount = Long.parseLong(call.param("amount"));
        if (amount != order.get("moneyToFixed").getAsLong()) {
            return b.fail(1507, "圈存金额与订单不符");
        }
        // the card's answer to INITIALIZE FOR LOAD of the amount: balance, serial, version, algorithm, random, MAC1
        List<PbocCmd> replies = TlvUtil.parseRecvTLV(LoadKey.hex(call.param("instructions")));
        String init = LoadKey.hex(replies.get(replies.size() - 1).getReply()), terminal = b.state.get("terminalNo").getAsString();
        long balance = Long.parseLong(init.substring(0, 8), 16);
        int serial = Integer.parseInt(init.substring(8, 12), 16);
        String fee = String.format("%08X", amount);
        byte[] sk = LoadKey.sessionKey(init.substring(16, 24), init.substring(8, 12));
        if (!init.endsWith("9000") || !LoadKey.mac1(sk, init.substring(0, 8), fee, terminal).equals(init.substring(24, 32))) {
            return b.fail(1402, "MAC1校验失败");
        }
        if (order.has("serial") && serial > order.get("serial").getAsInt() && balance == order.get("prestoreBalance").getAsLong() + amount) {
            close(order);
            return b.fail(201, "该订单已圈存成功");
        }
        order.addProperty("prestoreBalance", balance);
        order.addProperty("serial", serial);
        order.addProperty("random", init.substring(16, 24));
        String dateTime = now("yyyyMMddHHmmss"), mac2 = LoadKey.mac2(sk, fee, terminal, dateTime);
        JsonObject module = new JsonObject();
        module.addProperty("instructions", LoadKey.hex(TlvUtil.createSendTLV(Collections.singletonList(
                new PbocCmd(LoadKey.hex("805200000B" + dateTime + mac2 + "04"), true, false)))));
        module.addProperty("respMac", mac2);
        module.add("listNo", order.get("listNoToFixed"));
        module.addProperty("amount", amount);
        module.add("rechargeWay", order.get("payMethod"));
        return b.ok(call, module);
    }

    private static MockResponse confirm(BackendStandIn b, Call call) throws Exception {
        JsonObject card = ownCard(b, call), order = card == null ? null : paidOrder(b, card, call.param("listNo"));
        if (order == null || !order.has("serial")) {
            return b.fail(1506, "订单不存在或未支付");
        }
        // the card's answer to CREDIT FOR LOAD (the app splits its last 4 bytes off as reqMac): TAC, 9000
        String reply = LoadKey.hex(TlvUtil.parseRecvTLV(LoadKey.hex(call.param("instructions") + call.param("reqMac"))).get(0).getReply());
        long amount = order.get("moneyToFixed").getAsLong();
        byte[] sk = LoadKey.sessionKey(order.get("random").getAsString(), String.format("%04X", order.get("serial").getAsInt()));
        String tac = LoadKey.mac(sk, String.format("%08X%08X02", order.get("prestoreBalance").getAsLong() + amount, amount) + b.state.get("terminalNo").getAsString());
        if (!reply.endsWith("9000") || !reply.startsWith(tac)) {
            return b.fail(1408, "TAC校验失败");
        }
        close(order);
        JsonObject module = new JsonObject();
        module.add("listNo", order.get("listNoToFixed"));
        module.add("cardNo", order.get("faceCardNum"));
        module.add("tradeTime", order.get("tradeTime"));
        module.addProperty("money", amount);
        return b.ok(call, module);
    }

    /** The load is on the card: the order is done. */
    private static void close(JsonObject order) {
        order.addProperty("state", 1);
        order.addProperty("tradeTime", now("yyyy-MM-dd HH:mm:ss"));
    }

    /** payType 3 UnionPay (a tn for the control), 1 WeChat (the PayReq fields); 2 is not open. */
    private static MockResponse orderPay(BackendStandIn b, Call call) throws Exception {
        JsonObject order = b.state.has("orders") ? b.find("orders", "orderNo", call.param("orderNo")) : null;
        if (order == null || call.user == null || !order.get("userId").equals(call.user.get("userId"))) {
            return b.fail(1601, "订单不存在");
        }
        if (order.get("payStatus").getAsInt() == 1) {
            return b.fail(1602, "订单已支付");
        }
        int payType = Integer.parseInt(call.param("payType"));
        if (payType != 1 && payType != 3) {
            return b.fail(1603, "该支付方式暂未开通");
        }
        JsonObject pay = new JsonObject();
        pay.add("orderNo", order.get("orderNo"));
        pay.addProperty("payListNo", "PAY" + now("yyyyMMddHHmmss") + b.state.getAsJsonArray("payments").size());
        pay.add("money", order.get("payAmount"));
        pay.addProperty("payType", payType);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        if (payType == 3) {
            // The tn here is the first 21 characters of a random UUID with its dashes removed,
            // whereas in UnionPay's flow the tn is issued by UnionPay's own order interface.
            pay.addProperty("tnNo", ticket.substring(0, 21));
        } else {
            // WeChat Pay issues the prepay id through its order interface and the sign is a digest
            // of the request fields under the merchant key. In this stub, partnerid is a fixed
            // value, and prepayid, noncestr and sign are all cut from the same random UUID, so
            // they are neither issued nor signed.
            pay.addProperty("appid", b.state.get("wxAppId").getAsString());
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + ticket);
            pay.addProperty("_package", "Sign=WXPay");
            pay.addProperty("noncestr", ticket.substring(0, 16));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", ticket.toUpperCase());
        }
        b.state.getAsJsonArray("payments").add(pay);
        return b.ok(call, pay);
    }
}
