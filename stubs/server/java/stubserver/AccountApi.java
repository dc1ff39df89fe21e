/*
 * Part of the backend stand-in (stubs/server): the member endpoints (accounts, sessions, profile).
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        StubServer.route("/api/member/info", req -> {
            State.Account account = req.uid() == null ? null : StubServer.state().accounts.get(req.uid());
            return account == null ? fail("0", "请先登录") : ok(State.info(account));
        });
    }
}
