/*
 * The backend stand-in's personal-centre endpoints: profile edit with the avatar, the user's delivery
 * address, the paged notice list and feedback. State: users, notices, opinions (seed.json, seed-mine.json).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.backend.BackendStandIn.Call;

public class MineEndpoints {
    static final int PAGE_SIZE = 10;

    public static void register(BackendStandIn b) {
        b.handlers.put("user/modify", call -> {
            for (String field : new String[]{"userName", "address", "age", "phoneModel"}) {
                call.user.addProperty(field, call.param(field));
            }
            call.user.addProperty("sex", Integer.parseInt(call.param("sex")));
            for (Map.Entry<String, byte[]> image : call.files.entrySet()) {
                String path = "/app-web/upload/avatar/" + call.user.get("userId").getAsString() + "/" + image.getKey();
                b.files.put(path, image.getValue());
                call.user.addProperty("image", "https://" + BackendStandIn.HOST + path);
            }
            return b.ok(call, null);
        });
        b.handlers.put("user/updateAddr", call -> {
            JsonObject address = new JsonObject();
            address.addProperty("id", 1);
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                if (field.getKey().matches("receive.*|addr.*|detailAddr")) {
                    address.addProperty(field.getKey(), field.getValue());
                }
            }
            call.user.add("deliveryAddress", address);
            return b.ok(call, null);
        });
        b.handlers.put("user/queryAddr", call -> {
            JsonObject user = b.find("users", "userId", call.param("userId"));
            return user == null || !user.has("deliveryAddress") ? b.fail(404, "暂无地址") : b.ok(call, user.get("deliveryAddress"));
        });
        b.handlers.put("notice/list", call -> noticeList(b, call));
        b.handlers.put("opinion/add", call -> {
            JsonObject opinion = new JsonObject();
            for (String field : new String[]{"userId", "tel", "context"}) {
                opinion.addProperty(field, call.param(field));
            }
            if (!b.state.has("opinions")) {
                b.state.add("opinions", new JsonArray());
            }
            b.state.getAsJsonArray("opinions").add(opinion);
            return b.ok(call, null);
        });
    }

    private static okhttp3.mockwebserver.MockResponse noticeList(BackendStandIn b, Call call) throws Exception {
        JsonArray mine = new JsonArray();
        for (JsonElement notice : b.state.getAsJsonArray("notices")) {
            if (notice.getAsJsonObject().get("userId").getAsString().equals(call.param("userId"))) {
                mine.add(notice);
            }
        }
        int pageNum = Integer.parseInt(call.param("pageNum"));
        JsonArray record = new JsonArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(mine.size(), pageNum * PAGE_SIZE); i++) {
            record.add(mine.get(i));
        }
        if (mine.size() == 0) {
            return b.fail(404, "暂无消息");
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", PAGE_SIZE);
        page.addProperty("totalCount", mine.size());
        JsonObject module = new JsonObject();
        module.add("page", page);
        module.add("record", record);
        return b.ok(call, module);
    }
}
