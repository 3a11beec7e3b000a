/*
 * The backend stand-in's endpoints behind the H5 screens: the ABC bank's login page for an order or card
 * (sign/bank/getAbcPage) and the bank e-signing of an order (sign/bank/applySign). The bank is the stand-in's own:
 * its login and signing pages pass at once, so each hands back the redirect page with what the bank adds to it
 * (code and state after login; listNo after signing). State: abcSigns.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

public class WebEndpoints {
    public static void register(BackendStandIn b) {
        b.state.add("abcSigns", b.state.has("abcSigns") ? b.state.get("abcSigns") : new JsonArray());
        b.handlers.put("sign/bank/getAbcPage", call -> {
            JsonObject sign = new JsonObject();
            sign.add("userId", call.user.get("userId"));
            sign.addProperty("bizType", call.param("bizType"));
            sign.addProperty("cardNo", call.param("cardNo"));
            sign.addProperty("code", UUID.randomUUID().toString());
            sign.addProperty("state", UUID.randomUUID().toString());
            b.state.getAsJsonArray("abcSigns").add(sign);
            return b.ok(call, new JsonPrimitive(call.param("redirectUrl") + "?code=" + sign.get("code").getAsString()
                    + "&state=" + sign.get("state").getAsString()));
        });
        b.handlers.put("sign/bank/applySign", call -> {
            JsonObject sign = b.find("abcSigns", "state", call.param("state"));
            if (sign == null || !sign.get("code").getAsString().equals(call.param("code"))
                    || !sign.get("cardNo").getAsString().equals(call.param("listNo"))) {
                return b.fail(1201, "银行授权无效");
            }
            if (b.find("abcSigns", "signedListNo", call.param("listNo")) != null) {
                return b.fail(1202, "该订单不能重复签约");
            }
            sign.addProperty("signedListNo", call.param("listNo"));
            sign.addProperty("orgCode", call.param("orgCode"));
            JsonObject module = new JsonObject();
            module.addProperty("listNo", call.param("listNo"));
            module.addProperty("msg", "签约成功");
            module.addProperty("signUrl", call.param("redirectUrl") + "?listNo=" + call.param("listNo"));
            return b.ok(call, module);
        });
    }
}
