/*
 * Part of the backend stand-in (stubs/server): the cart ("trolley") endpoints. A cart item's trolley id is
 * "<uid>-<scenic id>".
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class CartApi {
    private CartApi() {
    }

    static void register() {
        StubServer.route("/Api/Order/addTrolley", CartApi::add);
        StubServer.route("/Api/Order/getTrolleyCount", req -> req.uid() == null ? fail("0", "请先登录")
                : ok(String.valueOf(StubServer.state().cart(req.uid()).size())));
        StubServer.route("/Api/Order/getTrolleys", req -> req.uid() == null ? fail("0", "请先登录") : ok(items(req.uid())));
        StubServer.route("/Api/Order/delTrolley", req -> {
            Integer uid = req.uid();
            if (uid == null) {
                return fail("0", "请先登录");
            }
            List<String> ids = Arrays.asList(String.valueOf(req.str("trolley_id")).split(","));
            StubServer.state().cart(uid).removeIf(scenic -> ids.contains(uid + "-" + scenic));
            return ok(items(uid));
        });
    }

    /** The user's cart as the app's CartBean rows, or null when it is empty (the app shows its empty view then). */
    private static List<Object> items(int uid) {
        List<Object> rows = new ArrayList<>();
        for (int scenic : StubServer.state().cart(uid)) {
            Map<String, Object> row = item(scenic);
            row.put("id", uid + "-" + scenic);
            row.put("status", 1); // every area of the data is on sale
            rows.add(row);
        }
        return rows.isEmpty() ? null : rows;
    }

    /** A scenic area as a cart item or an order's item: obj_id, name, city_name, country_name, intro_pic_id, price. */
    static Map<String, Object> item(int id) {
        JsonObject scenic = StubServer.data().byId("scenics", id);
        JsonObject city = StubServer.data().byId("cities", scenic.get("city_id").getAsInt());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("obj_id", id);
        item.put("name", scenic.get("name").getAsString());
        item.put("city_name", city.get("name").getAsString());
        item.put("country_name", StubServer.data().byId("countries", city.get("pid").getAsInt()).get("name").getAsString());
        item.put("intro_pic_id", Data.image("scenic_" + id));
        item.put("price", scenic.get("price").getAsString());
        return item;
    }

    /** Puts scenic areas (obj_id, comma-separated) in the user's cart; answers the new count as trolley_num. */
    private static Object add(Req req) {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        List<Integer> cart = StubServer.state().cart(uid);
        int added = 0;
        for (String id : String.valueOf(req.str("obj_id")).split(",")) {
            int scenic;
            try {
                scenic = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                return fail("0", "景点不存在");
            }
            if (StubServer.data().byId("scenics", scenic) == null) {
                return fail("0", "景点不存在");
            }
            if (StubServer.state().isPaid(uid, scenic)) {
                return fail("0", "该景点已购买");
            }
            if (!cart.contains(scenic)) {
                cart.add(scenic);
                added++;
            }
        }
        if (added == 0) {
            return fail("0", "已在购物车中");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("trolley_num", cart.size());
        return ok(result);
    }
}
