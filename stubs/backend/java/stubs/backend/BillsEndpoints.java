/*
 * Stand-in endpoints of the month bill and the bill export: a month's toll and other consumption of a card
 * with their rows (consume/monthlyorder), and the export of a card's bills to a mail address (bill/exportBill, kept in
 * exports). Sums come from the bill records (seed-bills.json); consume/yearorder is TabsEndpoints'.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class BillsEndpoints {
    public static void register(BackendStandIn b) {
        b.handlers.put("consume/monthlyorder", call -> {
            JsonObject card = card(b, call.param("cardId"));
            if (card == null) {
                return b.fail(1102, "卡号不存在");
            }
            // highway tolls (serviceType 1) apart from the other consumption, as the year bill counts them
            JsonObject month = new JsonObject();
            month.add("userName", b.find("users", "userId", card.get("userId").getAsString()).get("userName"));
            JsonArray high = new JsonArray(), expand = new JsonArray();
            long highFee = 0, expandFee = 0;
            for (JsonElement e : b.state.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                if (!bill.get("cardNo").equals(card.get("cardNo")) || !bill.get("time").getAsString().startsWith(call.param("queryDate") + "-")) {
                    continue;
                }
                JsonObject row = new JsonObject();
                if (!bill.has("serviceType") || bill.get("serviceType").getAsInt() == 1) {
                    row.add("enStationName", bill.get("enStation"));
                    row.add("enTime", bill.get("time"));
                    row.add("exStationName", bill.get("exStation"));
                    row.add("exTime", bill.has("exTime") ? bill.get("exTime") : bill.get("time"));
                    row.addProperty("openRoad", bill.has("openRoad") ? bill.get("openRoad").getAsInt() : 0);
                    row.add("totalFee", bill.get("amount"));
                    high.add(row);
                    highFee += bill.get("amount").getAsLong();
                } else {
                    row.add("placeName", bill.get("exStation"));
                    row.addProperty("transType", bill.has("transType") ? bill.get("transType").getAsString() : "");
                    row.add("transTime", bill.get("time"));
                    row.add("fee", bill.get("amount"));
                    expand.add(row);
                    expandFee += bill.get("amount").getAsLong();
                }
            }
            month.addProperty("highFee", highFee);
            month.addProperty("highCount", high.size());
            month.addProperty("expandFee", expandFee);
            month.addProperty("expandCount", expand.size());
            month.addProperty("otherFee", 0);
            month.addProperty("otherCount", 0);
            month.add("high", high);
            month.add("expand", expand);
            JsonObject module = new JsonObject();
            JsonArray record = new JsonArray();
            record.add(month);
            module.add("record", record);
            return b.ok(call, module);
        });
        b.handlers.put("bill/exportBill", call -> {
            JsonObject card = card(b, call.param("cardNo"));
            if (card == null) {
                return b.fail(1102, "卡号不存在");
            }
            // the bills of the card in the date range and of the types asked ("1" tolls, "2|3|4|5" others), as mailed
            List<String> types = Arrays.asList(String.valueOf(call.param("serviceType")).split("\\|"));
            String start = String.valueOf(call.param("startTime")), end = call.param("endTime") + " 23:59:59";
            JsonArray bills = new JsonArray();
            long total = 0;
            for (JsonElement e : b.state.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                String time = bill.get("time").getAsString();
                if (bill.get("cardNo").equals(card.get("cardNo")) && types.contains(bill.has("serviceType") ? bill.get("serviceType").getAsString() : "1")
                        && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    bills.add(bill);
                    total += bill.get("amount").getAsLong();
                }
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("email", call.param("email"));
            mail.add("cardNo", card.get("cardNo"));
            mail.addProperty("total", total);
            mail.add("bills", bills);
            if (!b.state.has("exports")) {
                b.state.add("exports", new JsonArray());
            }
            b.state.getAsJsonArray("exports").add(mail);
            return b.ok(call, null);
        });
    }

    /** A card by the number the bill screens send: the network prefix 2301 and the card number. */
    private static JsonObject card(BackendStandIn b, String cardId) {
        return cardId == null || !cardId.startsWith("2301") ? null : b.find("cards", "cardNo", cardId.substring(4));
    }
}
