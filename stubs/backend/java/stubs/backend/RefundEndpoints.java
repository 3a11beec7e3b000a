/*
 * The backend stand-in's refund query, online-application orders and after-sale endpoints. State:
 * refunds (by cardId or plateNum), applyOrders (with their shipment in post), afterSales, returnAddresses
 * (by orgCode) and the after-sale SMS codes sent (afterSaleSms, by phone) (seed-refund.json). card/query is
 * CardEndpoints'.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.backend.BackendStandIn.Call;

public class RefundEndpoints {

    public static void register(BackendStandIn b) {
        b.handlers.put("refundProgress/query", call -> {
            boolean byCard = "01".equals(call.param("transactionType"));
            String key = byCard ? call.param("cardId") : call.param("plateNum");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("refunds")) {
                JsonObject refund = e.getAsJsonObject();
                String month = refund.get("refundTime").getAsString().substring(0, 7);
                if (refund.get(byCard ? "cardId" : "plateNum").getAsString().equals(key)
                        && month.compareTo(call.param("startTime")) >= 0 && month.compareTo(call.param("endTime")) <= 0) {
                    list.add(refund);
                }
            }
            JsonObject module = new JsonObject();
            module.add("refundProgressDetail", list);
            return b.ok(call, module);
        });
        b.handlers.put("etcApply/orderList", call -> {
            String status = call.param("status");
            String type = call.param("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("applyOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("userId").equals(call.user.get("userId"))
                        && (status.equals("-1") || status.equals("99") || status.equals(order.get("status").getAsString()))
                        && (type.equals("0") || type.equals(order.get("type").getAsString()))) {
                    list.add(order);
                }
            }
            return list.size() == 0 ? b.fail(404, "暂无订单") : b.ok(call, list);
        });
        b.handlers.put("etcApply/updateStatus", call -> {
            JsonObject order = order(b, call);
            // step 1 submits a new order (待提交 -> 待审核), step 2 confirms the receipt (已发货 -> 已收货)
            String from = "1".equals(call.param("status")) ? "0" : "2".equals(call.param("status")) ? "5" : null;
            if (order == null || from == null || !from.equals(order.get("status").getAsString())) {
                return b.fail(1201, "订单状态不允许此操作");
            }
            order.addProperty("status", from.equals("0") ? "1" : "6");
            return b.ok(call, null);
        });
        b.handlers.put("etcApply/queryPostInfo", call -> {
            JsonObject order = order(b, call);
            return order == null || !order.has("post") ? b.fail(404, "暂无物流信息") : b.ok(call, order.get("post"));
        });
        b.handlers.put("etcApply/queryAddr", call -> {
            JsonObject addresses = b.state.getAsJsonObject("returnAddresses");
            return addresses.has(call.param("orgCode")) ? b.ok(call, addresses.get(call.param("orgCode"))) : b.fail(404, "暂无地址");
        });
        b.handlers.put("etcApply/updateAddr", call -> {
            JsonObject order = order(b, call);
            if (order == null) {
                return b.fail(1201, "订单不存在");
            }
            JsonObject address = new JsonObject();
            for (String field : new String[]{"receiveName", "receiveTel", "addrProvince", "addrCity", "addrArea", "detailAddr"}) {
                address.addProperty(field, call.param(field));
            }
            order.add("address", address);
            return b.ok(call, null);
        });
        b.handlers.put("preStorageCard/sendSms", call -> {
            b.sendCode("afterSaleSms", call.param("tel"));
            return b.ok(call, null);
        });
        b.handlers.put("preStorageCard/applyAfterSale", call -> {
            JsonObject order = order(b, call);
            JsonElement code = b.state.getAsJsonObject("afterSaleSms").remove(String.valueOf(call.param("tel")));
            if (code == null || !code.getAsString().equals(call.param("code"))) {
                return b.fail(1202, "验证码错误");
            }
            if (order == null) {
                return b.fail(1201, "订单不存在");
            }
            JsonObject sale = new JsonObject();
            sale.add("userId", order.get("userId"));
            sale.addProperty("orderId", "S" + System.currentTimeMillis());
            sale.add("oriOrderNo", order.get("listNo"));
            sale.add("oriOrderApplyTime", order.get("orderTime"));
            for (String field : new String[]{"image", "name", "orgCode", "price", "status"}) {
                sale.add(field, order.get(field));
            }
            sale.addProperty("serviceType", Integer.parseInt(call.param("serviceType")));
            sale.addProperty("csStatus", 1);
            sale.addProperty("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            for (String field : new String[]{"expressType", "expressId", "msg", "bank", "bankCard", "bankUser"}) {
                sale.addProperty(field, call.param(field));
            }
            b.state.getAsJsonArray("afterSales").add(sale);
            return b.ok(call, null);
        });
        b.handlers.put("preStorageCard/afterSaleList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("afterSales")) {
                JsonObject sale = e.getAsJsonObject();
                if (sale.get("userId").equals(call.user.get("userId"))
                        && ("99".equals(call.param("status")) || call.param("status").equals(sale.get("csStatus").getAsString()))
                        && ("99".equals(call.param("type")) || call.param("type").equals(sale.get("serviceType").getAsString()))) {
                    list.add(sale);
                }
            }
            return list.size() == 0 ? b.fail(404, "暂无售后记录") : b.ok(call, list);
        });
    }

    /** The caller's own order named by listNo. */
    private static JsonObject order(BackendStandIn b, Call call) {
        JsonObject order = b.find("applyOrders", "listNo", String.valueOf(call.param("listNo")));
        return order != null && call.user != null && order.get("userId").equals(call.user.get("userId")) ? order : null;
    }
}
