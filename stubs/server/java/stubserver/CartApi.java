/*
 * Part of the backend stand-in (stubs/server): the cart ("trolley") endpoints.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class CartApi {
    private CartApi() {
    }

    static void register() {
        StubServer.route("/Api/Order/getTrolleyCount", req -> req.uid() == null ? fail("0", "请先登录")
                : ok(String.valueOf(StubServer.state().cart(req.uid()).size())));
    }
}
