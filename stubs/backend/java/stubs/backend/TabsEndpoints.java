/*
 * Stand-in endpoints of the main screen's tabs (home, bills, discover, mine): banners, news, outlets,
 * pending prepaid-recharge orders, mileage, deduction records, year bills, praises. Answers come from the state.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public class TabsEndpoints {
    /** Deduction types: 1 highway toll, 2-5 other consumption (BillQueryFragment sends "1" or "2|3|4|5"). */
    public static void register(BackendStandIn b) throws java.io.IOException {
        for (String image : new String[]{"banner-home.png", "banner-found.png"}) {
            b.files.put("/app-web/img/" + image, java.nio.file.Files.readAllBytes(new java.io.File(BackendStandIn.DIR, "img/" + image).toPath()));
        }
        b.handlers.put("info/carousel", call -> b.ok(call, select(b, "banners", "belongType", call.param("belongType"))));
        b.handlers.put("info/place", call -> b.ok(call, select(b, "outlets", "placeType", call.param("placeType"))));
        b.handlers.put("info/list", call -> news(b, call));
        b.handlers.put("info/modify", call -> {
            JsonObject item = b.find("news", "id", call.param("id"));
            if (item == null) {
                return b.fail(1101, "资讯不存在");
            }
            item.addProperty("praises", item.get("praises").getAsInt() + ("1".equals(call.param("types")) ? 1 : -1));
            return b.ok(call, item.get("praises"));
        });
        b.handlers.put("preStorageCard/recharge/verifyList", call -> {
            // an empty list asks about the caller's own cards
            List<String> cardNos = Arrays.asList(call.param("cardNoList").split(","));
            JsonArray pending = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("preRecharges")) {
                JsonObject card = b.find("cards", "cardNo", e.getAsJsonObject().get("faceCardNum").getAsString());
                boolean asked = call.param("cardNoList").isEmpty() ? card != null && call.user != null
                        && card.get("userId").equals(call.user.get("userId")) : cardNos.contains(card == null ? "" : card.get("cardNo").getAsString());
                if (asked && e.getAsJsonObject().get("state").getAsInt() == 0) {
                    pending.add(e);
                }
            }
            return b.ok(call, pending);
        });
        b.handlers.put("info/passRecord/queryMileageByCard", call -> {
            JsonObject card = card(b, call.param("cardNo"));
            if (card == null) {
                return b.fail(1102, "卡号不存在");
            }
            double total = 0, max = 0;
            int count = 0;
            for (JsonElement e : b.state.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                if (bill.get("cardNo").equals(card.get("cardNo")) && bill.has("mileage")) {
                    total += bill.get("mileage").getAsDouble();
                    max = Math.max(max, bill.get("mileage").getAsDouble());
                    count++;
                }
            }
            JsonObject module = new JsonObject();
            module.addProperty("etcCardId", call.param("cardNo"));
            module.addProperty("totalMileage", total);
            module.addProperty("maxMileage", max);
            module.addProperty("avgMileage", count == 0 ? 0 : total / count);
            return b.ok(call, module);
        });
        b.handlers.put("consume/queryDeductionRecordDetailNew", call -> {
            JsonObject card = card(b, call.param("cardId"));
            if (card == null) {
                return b.fail(1102, "卡号不存在");
            }
            List<String> types = Arrays.asList(call.param("serviceTypeStr").split("\\|"));
            String start = call.param("startDate"), end = call.param("endDate") + " 23:59:59";
            JsonArray lists = new JsonArray();
            int fee = 0, discount = 0;
            for (JsonElement e : b.state.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                String type = bill.has("serviceType") ? bill.get("serviceType").getAsString() : "1";
                String time = bill.get("time").getAsString();
                if (bill.get("cardNo").equals(card.get("cardNo")) && types.contains(type) && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cardId", call.param("cardId"));
                    item.addProperty("serviceType", Integer.parseInt(type));
                    item.add("enStationName", bill.get("enStation"));
                    item.add("enTime", bill.get("time"));
                    item.add("exStationName", bill.get("exStation"));
                    item.add("exTime", bill.has("exTime") ? bill.get("exTime") : bill.get("time"));
                    item.add("totalFee", bill.get("amount"));
                    item.addProperty("totalDisCountFee", bill.has("discount") ? bill.get("discount").getAsInt() : 0);
                    item.add("vehPlate", card.get("vehPlate"));
                    lists.add(item);
                    fee += bill.get("amount").getAsInt();
                    discount += item.get("totalDisCountFee").getAsInt();
                }
            }
            JsonObject module = new JsonObject();
            module.addProperty("allFee", fee);
            module.addProperty("allDisCountFee", discount);
            module.addProperty("consumeSize", lists.size());
            module.add("lists", lists);
            return b.ok(call, module);
        });
        b.handlers.put("consume/yearorder", call -> {
            JsonObject card = card(b, call.param("cardId"));
            if (card == null) {
                return b.fail(1102, "卡号不存在");
            }
            // one record for the year: its months (highway toll vs other consumption), newest month first
            JsonObject months = new JsonObject();
            long fee = 0, count = 0;
            for (JsonElement e : b.state.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                String month = bill.get("time").getAsString().substring(0, 7);
                if (!bill.get("cardNo").equals(card.get("cardNo")) || !month.startsWith(call.param("year") + "-")) {
                    continue;
                }
                if (!months.has(month)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("monthID", month);
                    for (String f : new String[]{"monthTotalFee", "monthTotalCount", "highFee", "highCount", "expandFee", "expandCount", "otherFee", "otherCount"}) {
                        m.addProperty(f, 0);
                    }
                    months.add(month, m);
                }
                JsonObject m = months.getAsJsonObject(month);
                String kind = !bill.has("serviceType") || bill.get("serviceType").getAsInt() == 1 ? "high" : "expand";
                int amount = bill.get("amount").getAsInt();
                m.addProperty("monthTotalFee", m.get("monthTotalFee").getAsLong() + amount);
                m.addProperty("monthTotalCount", m.get("monthTotalCount").getAsLong() + 1);
                m.addProperty(kind + "Fee", m.get(kind + "Fee").getAsLong() + amount);
                m.addProperty(kind + "Count", m.get(kind + "Count").getAsLong() + 1);
                fee += amount;
                count++;
            }
            JsonArray monthList = new JsonArray();
            months.keySet().stream().sorted((x, y) -> y.compareTo(x)).forEach(k -> monthList.add(months.get(k)));
            JsonObject year = new JsonObject();
            year.add("userName", b.find("users", "userId", card.get("userId").getAsString()).get("userName"));
            year.addProperty("year", call.param("year"));
            year.add("cardId", card.get("cardNo"));
            year.addProperty("obuId", card.has("obuId") ? card.get("obuId").getAsString() : "");
            year.addProperty("ttlfee", fee);
            year.addProperty("ttlCount", count);
            year.add("months", monthList);
            JsonObject module = new JsonObject();
            JsonArray record = new JsonArray();
            record.add(year);
            module.add("record", record);
            return b.ok(call, module);
        });
    }

    private static MockResponse news(BackendStandIn b, BackendStandIn.Call call) throws java.io.IOException {
        JsonArray all = select(b, "news", "slideState", call.param("slideState"));
        int num = Integer.parseInt(call.param("pageNum")), size = Integer.parseInt(call.param("pageSize"));
        JsonArray record = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            record.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", all.size());
        JsonObject module = new JsonObject();
        module.add("record", record);
        module.add("page", page);
        return b.ok(call, module);
    }

    private static JsonArray select(BackendStandIn b, String list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : b.state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    /** A card by the number the bill screens send: the network prefix 2301 and the card number. */
    private static JsonObject card(BackendStandIn b, String cardId) {
        return cardId == null || !cardId.startsWith("2301") ? null : b.find("cards", "cardNo", cardId.substring(4));
    }
}
