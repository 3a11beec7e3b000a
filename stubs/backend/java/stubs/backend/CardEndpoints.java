/*
 * The backend stand-in's card package and card binding endpoints, over the seed's cards (a card with
 * userId "" is issued but bound to nobody; orgCode names its issuer among orgs), blackList, purseAccounts and the SMS
 * codes sent (smsCodes, by phone).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import stubs.backend.BackendStandIn.Call;

public class CardEndpoints {
    private static final String[] CARD_FIELDS = {"cardNo", "cardState", "vehPlate", "vehPlateColor", "endDate", "cusName", "idNum"};

    public static void register(BackendStandIn b) {
        b.handlers.put("card/query", call -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                String type = call.param("cardType");
                if (card.get("userId").getAsString().equals(call.param("userId")) && (type == null || type.equals(card.get("cardType").getAsString()))) {
                    JsonObject item = new JsonObject();
                    for (String field : CARD_FIELDS) {
                        if (card.has(field)) {
                            item.add(field, card.get(field));
                        }
                    }
                    cards.add(item);
                }
            }
            return cards.size() == 0 ? b.fail(404, "未绑定卡片") : b.ok(call, cards);
        });
        b.handlers.put("card/delCard", call -> {
            JsonObject card = owned(b, call);
            if (card == null) {
                return b.fail(1101, "卡片未绑定");
            }
            card.addProperty("userId", "");
            return b.ok(call, null);
        });
        b.handlers.put("card/queryTel", call -> {
            JsonObject card = b.find("cards", "cardNo", call.param("cardNo"));
            if (card == null) {
                return b.fail(1102, "卡片不存在");
            }
            if (!card.get("userId").getAsString().isEmpty()) {
                return b.fail(1103, "该卡已被绑定");
            }
            return b.ok(call, card.get("tel"));
        });
        b.handlers.put("card/orglist", call -> b.ok(call, b.state.get("orgs")));
        b.handlers.put("card/queryByPlate", call -> {
            for (JsonElement e : b.state.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("vehPlate").getAsString().equals(call.param("vehPlate")) && card.get("vehPlateColor").getAsString().equals(call.param("vehPlateColor"))
                        && card.has("orgCode") && card.get("orgCode").getAsString().equals(call.param("orgCode"))) {
                    if (!card.get("userId").getAsString().isEmpty()) {
                        return b.fail(1103, "该卡已被绑定");
                    }
                    JsonObject found = new JsonObject();
                    found.add("cardNo", card.get("cardNo"));
                    found.add("tel", card.get("tel"));
                    return b.ok(call, found);
                }
            }
            return b.fail(1102, "卡片不存在");
        });
        b.handlers.put("msg/sendcard", call -> {
            if (b.find("cards", "tel", call.param("tel")) == null) {
                return b.fail(1104, "手机号不是卡片预留手机号");
            }
            b.sendCode("smsCodes", call.param("tel"));
            return b.ok(call, null);
        });
        b.handlers.put("card/addCard", call -> {
            JsonObject card = b.find("cards", "cardNo", call.param("cardNo"));
            JsonElement code = b.state.getAsJsonObject("smsCodes").remove(call.param("tel"));
            if (card == null || !card.get("tel").getAsString().equals(call.param("tel"))
                    || code == null || !code.getAsString().equals(call.param("verifyCode"))) {
                return b.fail(1105, "验证码错误");
            }
            if (!card.get("userId").getAsString().isEmpty()) {
                return b.fail(1103, "该卡已被绑定");
            }
            card.addProperty("userId", call.user.get("userId").getAsString());
            return b.ok(call, null);
        });
        b.handlers.put("blackList/query", call -> {
            if (b.find("cards", "cardNo", call.param("cardNo")) == null) {
                return b.fail(1102, "卡片不存在");
            }
            JsonObject black = b.find("blackList", "cardNo", call.param("cardNo"));
            if (black == null) {
                // not on the list
                black = new JsonObject();
                black.addProperty("blackListStatus", 2);
            }
            return b.ok(call, black);
        });
        b.handlers.put("preStorageCard/accountCheck", call -> {
            for (JsonElement e : b.state.getAsJsonArray("purseAccounts")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("idNum").getAsString().equals(call.param("idNum")) && account.get("realName").getAsString().equals(call.param("realName"))) {
                    return b.ok(call, account);
                }
            }
            return b.fail(1106, "未查询到钱包账户");
        });
    }

    /** The card of the request's cardNo when it is bound to the signed-in user. */
    private static JsonObject owned(BackendStandIn b, Call call) {
        JsonObject card = b.find("cards", "cardNo", call.param("cardNo"));
        return card == null || call.user == null || !card.get("userId").getAsString().equals(call.user.get("userId").getAsString()) ? null : card;
    }
}
