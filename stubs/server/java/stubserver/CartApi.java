/*
 * Part of the backend stand-in (stubs/server): the cart ("trolley") endpoints.
 */
package stubserver;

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
